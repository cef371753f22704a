package com.evsanor.pressreader.android

/** A Spoor analytics event, sent as JSON by SpoorEventPoster. */
data class SpoorEvent(val category: String, val action: String, val context: Context, val device: Device, val user: User)

data class Context(val product: String, val screen: String, val url: String?, val content: Content)

data class Content(val uuid: String?)

data class Device(val spoorId: String)

data class User(val id: String?)
