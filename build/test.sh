#!/usr/bin/env bash
# Builds and runs the tests on a clean checkout: installs what a new machine lacks, prepares the
# libraries, R and the resource apk (build/prepare.py), then runs Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
python3 build/prepare.py
mvn -B -Dkotlin.compiler.daemon=false "$@" test
