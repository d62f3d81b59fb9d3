#!/bin/bash
# Starts the app (see README.md, "Start"): MariaDB and the server stand-in, then the app under
# Robolectric from the manifest's launcher, following the splash into the main screen and
# printing what it shows.
set -e
cd "$(dirname "$0")"
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v gcc >/dev/null || need="$need gcc"
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need
fi
bash stubs/server/start.sh target/server
mvn -B -q test -Dtest=AppStart "$@"
