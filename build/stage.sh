#!/bin/bash
# Developer tool: compiles, and adds every file of src/main/java that has a compile error to
# build/excludes.txt, until the rest compiles. Run from the project root; last log in target/stage.log.
mkdir -p target
for i in $(seq 1 40); do
    mvn -B -q -o compile > target/stage.log 2>&1 && { echo "compiles ($(wc -l < build/excludes.txt) files excluded)"; exit 0; }
    failed=$(grep -oE "staged-src/[^: ]+\.(kt|java)" target/stage.log | sed 's|staged-src/||' | sort -u)
    [ -z "$failed" ] && { echo "errors outside src/main/java:"; grep -E "ERROR|error:" target/stage.log | head -30; exit 1; }
    echo "pass $i: excluding $(echo "$failed" | wc -l) files"
    printf '%s\n' $failed >> build/excludes.txt
    sort -u -o build/excludes.txt build/excludes.txt
done
