#!/usr/bin/env bash
# Starts the API stand-in (stubs/api) on 127.0.0.1:8089, then the app in its host, Robolectric.
# With --offline the stand-in is not started and the app shows its stored or bundled park list.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
if [ "${1:-}" != "--offline" ]; then
  java -cp target/classes api.ApiServer 8089 &
  server=$!
  trap 'kill $server' EXIT
fi
mvn -q -B surefire:test -Dtest=StartApp
