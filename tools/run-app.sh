#!/usr/bin/env bash
# Start the app's launcher activity under Robolectric: prints the visible texts, writes target/run-app/screen.png
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/run-app/cp.txt
CP=$(cat target/run-app/cp.txt)
# Robolectric finds the device's system fonts as the class path resource fonts/ (nativeruntime-dist-compat); the
# app's own package `fonts` (target/classes/fonts) must not come first, or no text can be drawn
DIST=$(tr ':' '\n' <<<"$CP" | grep nativeruntime-dist-compat)
java -Drobolectric.usePreinstrumentedJars=false -Dscreenshot=target/run-app/screen.png \
  -cp "$DIST:target/test-classes:target/classes:$CP" com.banking.RunApp
