// A stand-in for outside code that can't be had: the analytics ping SDK's multimedia model types
// (not the library), named as the app's multimedia item uses them, with no members of their own.
package com.galrerel.compass.core.model.multimedia

enum class MultimediaType { AUDIO, VIDEO }

class MultimediaMetadata

class PlaybackInfo
