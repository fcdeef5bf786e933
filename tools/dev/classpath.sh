#!/bin/bash
# Writes the class paths the quick checks use into target/quick: cpjars.txt (the app's jars, AARs left out: their classes
# are unpacked into target/classes by generate-sources), kc-cp.txt (kotlin-compiler-embeddable), kcfull-cp.txt
# (kotlin-compiler, for kapt stubs). Run after changing pom.xml dependencies.
R=$(git rev-parse --show-toplevel); cd "$R"; Q=$R/target/quick; mkdir -p $Q
mvn -B -q dependency:build-classpath -Dmdep.outputFile=$Q/cp-all.txt -Dmdep.includeScope=compile >/dev/null
tr ':' '\n' < $Q/cp-all.txt | grep -v '\.aar$' | tr '\n' ':' > $Q/cpjars.txt
M=$HOME/.m2/repository; K=$M/org/jetbrains/kotlin; V=2.1.21
mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:$V >/dev/null
mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler:$V >/dev/null
mvn -B -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-annotation-processing:$V -Dtransitive=false >/dev/null
COMMON="$K/kotlin-stdlib/$V/kotlin-stdlib-$V.jar:$K/kotlin-script-runtime/$V/kotlin-script-runtime-$V.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$M/org/jetbrains/annotations/13.0/annotations-13.0.jar:$M/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar"
echo "$K/kotlin-compiler-embeddable/$V/kotlin-compiler-embeddable-$V.jar:$K/kotlin-daemon-embeddable/$V/kotlin-daemon-embeddable-$V.jar:$COMMON" > $Q/kc-cp.txt
echo "$K/kotlin-compiler/$V/kotlin-compiler-$V.jar:$COMMON" > $Q/kcfull-cp.txt
