#!/bin/bash
# Run by Maven in generate-sources: unpacks the AARs, links the resources with Debian's aapt (R classes and
# target/resources.apk for Robolectric), writes BuildConfig, and readies the synthetic-views compiler plugin.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
cd target
# 1. Each AAR's classes.jar and libs/*.jar go to target/classes (main) or target/test-classes (test).
for scope in main test; do
  out=classes; [ $scope = test ] && out=test-classes
  mkdir -p $out
  for aar in aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -q "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d $out
    done
  done
  rm -f $out/META-INF/*.SF $out/META-INF/*.RSA $out/META-INF/*.DSA
done
# 2. aapt links the app's res, the stand-ins' res and every AAR's res: target/resources.apk for Robolectric,
#    R.java for the app's package and each library's package, compiled into target/classes.
res=(-S "$base/src/main/res") pkgs=()
[ -d "$base/stubs/res" ] && res+=(-S "$base/stubs/res") && pkgs+=($(cat "$base/stubs/res-packages" 2>/dev/null || true))
for d in aars/main/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf generated-sources/r && mkdir -p generated-sources/r/com/telvovan
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J generated-sources/r -F resources.apk
build_type=debug; [ "${APP_DEBUG:-true}" = true ] || build_type=release
cat > generated-sources/r/com/telvovan/BuildConfig.java <<JAVA
package com.telvovan;

public final class BuildConfig {
  public static final boolean DEBUG = ${APP_DEBUG:-true};
  public static final String APPLICATION_ID = "com.telvovan";
  public static final String BUILD_TYPE = "$build_type";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = ${APP_VERSION_CODE:-1};
  public static final String VERSION_NAME = "${APP_VERSION_NAME:-1.0.0}";
}
JAVA
javac -nowarn --release 8 -d classes $(find generated-sources/r -name '*.java')
# 3. The synthetic-views plugin with the wrapper registrar.
rm -rf kae-plugin && mkdir -p kae-plugin/META-INF/services
unzip -q kae.jar -d kae-plugin -x META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar
javac -nowarn -cp kotlinc.jar:kae.jar -d kae-plugin "$base/buildtools/KaeRegistrar.java"
echo buildtools.KaeRegistrar > kae-plugin/META-INF/services/org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar
