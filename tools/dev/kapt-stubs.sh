#!/bin/bash
# Java stubs of every Kotlin class (kapt, stubs only; tolerates unresolved references), so that javac sees the Kotlin
# classes even while kotlinc still fails. Output: target/quick/kstubs
R=$(git rev-parse --show-toplevel); cd "$R"; Q=$R/target/quick; mkdir -p $Q
rm -rf $Q/kstubs $Q/kaptcls $Q/kaptsrc; mkdir -p $Q/kstubs $Q/kaptcls $Q/kaptsrc
KAPT=$HOME/.m2/repository/org/jetbrains/kotlin/kotlin-annotation-processing/2.1.21/kotlin-annotation-processing-2.1.21.jar
CP="$R/target/classes:$(cat $Q/cpjars.txt)"
SRCS="src/main/java target/generated-sources/aapt"; [ -d $Q/hiltsrc ] && SRCS="$SRCS $Q/hiltsrc"; for d in $([ "${NO_PENDING:-}" = 1 ] || echo src/pending/java) stubs; do [ -d $d ] && SRCS="$SRCS $d"; done
java -Xmx4g -cp "$(cat $Q/kcfull-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -language-version 1.9 -nowarn -cp "$CP" -Xplugin=$KAPT \
  -P plugin:org.jetbrains.kotlin.kapt3:aptMode=stubs \
  -P plugin:org.jetbrains.kotlin.kapt3:correctErrorTypes=true \
  -P plugin:org.jetbrains.kotlin.kapt3:stubs=$Q/kstubs \
  -P plugin:org.jetbrains.kotlin.kapt3:classes=$Q/kaptcls \
  -P plugin:org.jetbrains.kotlin.kapt3:sources=$Q/kaptsrc \
  -P plugin:org.jetbrains.kotlin.kapt3:apclasspath=$HOME/.m2/repository/org/jetbrains/annotations/13.0/annotations-13.0.jar \
  $SRCS > $Q/kapt.log 2>&1
echo "kapt rc=$? stubs=$(find $Q/kstubs -name '*.java' | wc -l)"
