#!/usr/bin/env bash
# The Android steps of the Maven build (called by maven-antrun-plugin from pom.xml):
#   resources OUT  unpack the AARs, link src/main/res with their res through Debian's aapt, write R for every package
#   compile OUT    kotlinc (with the kotlin-android-extensions plugin) then javac, into OUT/classes
set -euo pipefail
step=$1; OUT=$2
ROOT=$(pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

resources() {
  rm -rf "$OUT/aar" "$OUT/gen" && mkdir -p "$OUT/aar" "$OUT/gen" "$OUT/libs"
  local resdirs=() pkgs=()
  for aar in "$OUT"/aars/*.aar; do
    local name; name=$(basename "$aar" .aar)
    local dir="$OUT/aar/$name"
    # ARouter's AAR still calls android.support: rewrite it to AndroidX as the Android build's jetifier does
    if [[ "$name" == arouter-api-* ]]; then
      java -cp "$TOOLS_CP" build/Jetify.java "$aar" "$OUT/jetified.aar" > "$OUT/jetify.log" 2>&1 || { cat "$OUT/jetify.log" >&2; exit 1; }
      aar="$OUT/jetified.aar"
    fi
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$OUT/libs/$name.jar"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && cp "$jar" "$OUT/libs/$name-$(basename "$jar")"; done
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      # Debian's aapt reads an older resource syntax than these AARs were built with.
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:)#<attr \1#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      resdirs+=(-S "$dir/res")
    fi
  done
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -I "$FRAMEWORK" \
    -J "$OUT/gen" --custom-package com.qj.wangeqiu -F "$OUT/resources.ap_"
  local r="$OUT/gen/com/qj/wangeqiu/R.java"
  for pkg in com.kotlin.basiclib "${pkgs[@]}"; do
    [ -z "$pkg" ] || [ "$pkg" = com.qj.wangeqiu ] && continue
    mkdir -p "$OUT/gen/${pkg//.//}"
    sed "s/^package com.qj.wangeqiu;/package $pkg;/" "$r" > "$OUT/gen/${pkg//.//}/R.java"
  done
  mkdir -p "$OUT/test-classes/com/android/tools"
  cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.qj.wangeqiu
EOF
}

compile() {
  local excluded=" ${EXCLUDE:-} "
  local srcs=(src/main/java stubs/*/)
  find "${srcs[@]}" "$OUT/gen" -name '*.kt' -o -name '*.java' | sort | while read -r f; do
    [[ "$excluded" == *" $f "* ]] || echo "$f"
  done > "$OUT/sources.txt"
  # nothing changed since the last full compile into this OUT: keep its classes
  if [ -f "$OUT/compile.stamp" ] && [ -z "$(find src/main stubs build pom.xml -newer "$OUT/compile.stamp" -print -quit)" ]; then
    return 0
  fi
  local cp; cp=$(tr ':' '\n' < "$OUT/compile.classpath" | grep '\.jar$' | tr '\n' ':')$(ls "$OUT"/libs/*.jar | tr '\n' ':')
  rm -rf "$OUT/kotlin-classes" && mkdir -p "$OUT/kotlin-classes" "$OUT/classes"
  local plugin; plugin=$(tr ':' '\n' <<< "$TOOLS_CP" | grep "kotlin-android-extensions-$KOTLIN_VERSION.jar")
  java -Xmx3g -cp "$TOOLS_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -d "$OUT/kotlin-classes" -cp "$cp" -no-stdlib -no-reflect -jvm-target 1.8 -nowarn \
    -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn \
    -Xplugin="$plugin" -P plugin:org.jetbrains.kotlin.android:package=com.qj.wangeqiu \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$ROOT/src/main/res" \
    $(cat "$OUT/sources.txt") > "$OUT/kotlinc.log" 2>&1 || { cat "$OUT/kotlinc.log" >&2; echo "kotlinc failed: $OUT/kotlinc.log" >&2; exit 1; }
  grep '\.java$' "$OUT/sources.txt" > "$OUT/java-sources.txt"
  javac -nowarn -encoding UTF-8 --release 8 -proc:none -d "$OUT/classes" \
    -cp "$OUT/kotlin-classes:$cp" @"$OUT/java-sources.txt" > "$OUT/javac.log" 2>&1 || { cat "$OUT/javac.log" >&2; echo "javac failed: $OUT/javac.log" >&2; exit 1; }
  cp -r "$OUT/kotlin-classes/." "$OUT/classes/"
  for jar in "$OUT"/libs/*.jar; do unzip -qq -o "$jar" -d "$OUT/classes"; done
  # resources that ship beside the stand-ins (data files)
  for d in stubs/*/; do
    (cd "$d" && find . -type f ! -name '*.java' ! -name '*.kt' -exec cp --parents {} "$OUT/classes/" \;)
  done
  touch "$OUT/compile.stamp"
}

"$step"
