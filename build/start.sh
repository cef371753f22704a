#!/usr/bin/env bash
# Starts the app under Robolectric: launches App and the launcher activity Main, lets it run, prints
# which screen shows and writes a screenshot to target/start.png (or to the path given).
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
python3 build/prepare.py
mvn -B -q -Dkotlin.compiler.daemon=false -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.screenshot="$(realpath -m "${1:-target/start.png}")" test
