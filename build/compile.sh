#!/usr/bin/env bash
# Compile step of the Maven build (run by exec-maven-plugin in the compile phase).
#  1. lists the app's sources: src/main/java (less the first-commit files named in build/held-out.txt,
#     one path a line, '#' comments allowed) and the stand-ins under stubs/android;
#  2. runs kotlinc (forked from kotlin-compiler-embeddable, with the kotlin-android-extensions plugin) on
#     the Kotlin sources, the Java sources given for resolution; it writes to target/kotlin-classes,
#     which is then copied into target/classes (see docs: -d must not equal a class-path entry);
#  3. runs javac (release 8, no annotation processor) on the Java sources and the aapt R.java files.
# usage: compile.sh <basedir> <target dir> <app package> <res dir> <android-all jar> <android-all jar for kotlinc> <compile class path>
set -euo pipefail
BASE=$1 TARGET=$2 PKG=$3 RES=$4 ANDROID_ALL=$5 ANDROID_ALL_KT=$6 CP=$7
HELD=${HELD_OUT:-$BASE/build/held-out.txt}   # HELD_OUT=/dev/null compiles the whole tree
LISTS=$TARGET/sources
mkdir -p "$LISTS"
( cd "$BASE"
  { find src/main/java -name '*.kt' -o -name '*.java'; if [ -d stubs/android ]; then find stubs/android -name "*.java" -o -name "*.kt"; fi; } | sort > "$LISTS/all.txt"
  if [ -f "$HELD" ]; then { grep -v '^\s*\(#\|$\)' "$HELD" || true; } | sed 's/\s*$//' | sort -u > "$LISTS/held.txt"; else : > "$LISTS/held.txt"; fi
  comm -23 "$LISTS/all.txt" "$LISTS/held.txt" | sed "s#^#$BASE/#" > "$LISTS/compiled.txt" )
grep '\.kt$' "$LISTS/compiled.txt" > "$LISTS/kotlin.txt" || true
{ grep '\.java$' "$LISTS/compiled.txt" || true; find "$TARGET/generated-sources/r" -name '*.java'; } > "$LISTS/java.txt"
echo "compile.sh: $(wc -l < "$LISTS/kotlin.txt") Kotlin and $(grep -c "^$BASE" "$LISTS/java.txt" || true) Java sources; $(wc -l < "$LISTS/held.txt") held out"

# no class of a file that is now held out may stay from an earlier run
rm -rf "$TARGET/kotlin-classes" "$TARGET/classes/com/nortetra/api"; mkdir -p "$TARGET/kotlin-classes"
if [ -s "$LISTS/kotlin.txt" ]; then
  java -Xmx2g -cp "$TARGET/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 1.8 -module-name app_release \
    -Xnullability-annotations=@android.annotation:warn -Xnullability-annotations=@libcore.util:warn \
    -d "$TARGET/kotlin-classes" \
    -classpath "$TARGET/classes:$ANDROID_ALL_KT:$CP" \
    -Xplugin="$TARGET/kotlinc-plugins/kotlin-android-extensions.jar" \
    -P "plugin:org.jetbrains.kotlin.android:package=$PKG,plugin:org.jetbrains.kotlin.android:variant=main;$RES" \
    $(cat "$LISTS/kotlin.txt") $(grep "^$BASE.*\.java$" "$LISTS/java.txt" || true) "$TARGET/generated-sources/r"
  cp -r "$TARGET/kotlin-classes/." "$TARGET/classes/"
fi
javac --release 8 -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$TARGET/classes" \
  -cp "$TARGET/classes:$ANDROID_ALL:$CP" @"$LISTS/java.txt"
