#!/usr/bin/env bash
# Start the app's launcher activity under Robolectric: prints the visible texts, writes target/run-app/screen.png
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile exec:exec@run-app
