#!/bin/bash
# javac over all .java sources (src/main/java, src/pending/java, stubs, R) of the worktree in the current directory,
# with kapt-stubs.sh's Java stubs of the Kotlin classes. Log: target/quick/j.log. Run kapt-stubs.sh first.
R=$(git rev-parse --show-toplevel); cd "$R"; Q=$R/target/quick
rm -rf $Q/jout; mkdir -p $Q/jout
CP="$R/target/classes:$(cat $Q/cpjars.txt)"
find src/main/java target/generated-sources/aapt $([ -d $Q/hiltsrc ] && echo $Q/hiltsrc) $(for d in $([ "${NO_PENDING:-}" = 1 ] || echo src/pending/java) stubs; do [ -d $d ] && echo $d; done) -name '*.java' ! -name '*.2.java' > $Q/jfiles.txt
find $Q/kstubs -name '*.java' >> $Q/jfiles.txt
javac -J-Xmx3g -nowarn -proc:none -implicit:none -Xmaxerrs 100000 -encoding UTF-8 --release 17 -cp "$CP" -d $Q/jout @$Q/jfiles.txt > $Q/j.log 2>&1
rc=$?; echo "javac rc=$rc errors=$(grep -c ' error: ' $Q/j.log)"; exit $rc
