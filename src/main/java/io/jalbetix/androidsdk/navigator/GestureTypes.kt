package io.jalbetix.androidsdk.navigator
