package webclient

/** The page around the module script tags that a WebView loads. */
object IconResources {
    const val prefix = "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"utf-8\">\n" +
        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\">"
    const val suffix = "</head>\n<body></body>\n</html>"
}
