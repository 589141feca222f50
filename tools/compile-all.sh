#!/usr/bin/env bash
# Compiles every source file of src/main/java, the excluded ones too, and writes the compiler
# errors to target/all-errors.log (read it with ../shared/gaps target/all-errors.log [AREA]).
# Needs a normal build first (mvn -B compile): the AARs' classes and R are taken from target/
# (or from $TARGET, the build.dir of a build run with -Dbuild.dir=...).
# Usage: tools/compile-all.sh [SOURCE_DIR...]   (default: src/main/java; a list of dirs compiles
# those instead, e.g. a staged copy)
set -u
top=$(cd "$(dirname "$0")/.." && pwd)
t=${TARGET:-$top/target}
log=$t/all-errors.log
out=$t/all-classes
m2=${M2_REPO:-$HOME/.m2/repository}
kv=2.2.21
srcs=("$@")
[ ${#srcs[@]} -gt 0 ] || srcs=("$top/src/main/java" "$top/stubs")
srcs+=("$t/generated-sources/r")

android=$m2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
cp="$t/classes:$(cat "$t/aars/jars.txt"):$android"

# the Kotlin compiler and what it needs, resolved once by Maven into target/kotlinc.txt
if [ ! -s "$t/kotlinc.txt" ]; then
  mkdir -p "$t/kotlinc-pom"
  cat > "$t/kotlinc-pom/pom.xml" <<EOF
<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kotlinc</artifactId><version>1</version>
<dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>$kv</version></dependency></dependencies></project>
EOF
  mvn -B -q -f "$t/kotlinc-pom/pom.xml" dependency:build-classpath -Dmdep.outputFile="$t/kotlinc.txt" >/dev/null
fi

rm -rf "$out" && mkdir -p "$out/kt" "$out/java"
: > "$log"
mapfile -t kts < <(find "${srcs[@]}" -name '*.kt' | sort)
if [ ${#kts[@]} -gt 0 ]; then
  java -Xmx3g -cp "$(cat "$t/kotlinc.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -nowarn -jvm-target 17 -cp "$cp" -d "$out/kt" "${srcs[@]}" >> "$log" 2>&1
fi
mapfile -t javas < <(find "${srcs[@]}" -name '*.java' | sort)
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -implicit:none \
  -cp "$out/kt:$cp" -d "$out/java" "${javas[@]}" >> "$log" 2>&1
echo "errors: $(grep -cE '(error:|^e: )' "$log") (log: $log)"
