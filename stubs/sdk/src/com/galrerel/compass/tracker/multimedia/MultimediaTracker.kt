// A stand-in for outside code that can't be had: the analytics ping SDK's multimedia tracker (not
// the library), holding the use case it sends its pings with.
package com.galrerel.compass.tracker.multimedia

class MultimediaTracker(val useCase: Any)
