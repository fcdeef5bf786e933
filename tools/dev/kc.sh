#!/bin/bash
# kotlinc over all sources (src/main/java, src/pending/java, stubs, R; kt + java) of the worktree in the current
# directory. Log: target/quick/k.log (errors: grep 'error:'). Errors in every file are reported, not only the first.
R=$(git rev-parse --show-toplevel); cd "$R"; Q=$R/target/quick
rm -rf $Q/kout; mkdir -p $Q/kout
CP="$R/target/classes:$(cat $Q/cpjars.txt)"
SRCS="src/main/java target/generated-sources/aapt"; [ -d $Q/hiltsrc ] && SRCS="$SRCS $Q/hiltsrc"; for d in $([ "${NO_PENDING:-}" = 1 ] || echo src/pending/java) stubs; do [ -d $d ] && SRCS="$SRCS $d"; done
java -Xmx3g -cp "$(cat $Q/kc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 17 \
  -Xnullability-annotations=@android.annotation:warn -nowarn -cp "$CP" -d $Q/kout $SRCS > $Q/k.log 2>&1
rc=$?; echo "kotlinc rc=$rc errors=$(grep -c 'error:' $Q/k.log)"; exit $rc
