#!/bin/bash
# Starts the app (see README.md, "Start"): what test.sh installs and starts (MariaDB and the server
# stand-in), then the app under Robolectric from the manifest's launcher, following the splash into
# the main screen and printing what it shows.
exec "$(dirname "$0")/test.sh" -q -Dtest=AppStart "$@"
