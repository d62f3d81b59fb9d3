#!/bin/bash
# Builds the app and runs its tests on a clean checkout (see README.md).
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
# the stand-in for the fund servers (MariaDB + HTTPS on 127.0.0.1:443), see stubs/server/
bash stubs/server/start.sh target/server
mvn -B test "$@"
