// A stand-in for outside code that can't be had: the analytics ping SDK's ingest tracker (not the
// library), holding the use case it sends its pings with.
package app.sync

class SyncManager(val useCase: Any)
