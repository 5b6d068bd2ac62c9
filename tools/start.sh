#!/usr/bin/env bash
# The start: runs the app's launcher activity under Robolectric and prints its screen (StartApp).
# On x86_64 Robolectric can draw, so the screen is also saved to target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
graphics=()
[ "$(uname -m)" = x86_64 ] && graphics=(-Drobolectric.graphicsMode=NATIVE)
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "${graphics[@]}" "$@"
