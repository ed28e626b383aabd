#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory.
# In:  target/aars.txt (every AAR, from maven-dependency-plugin), src/main/AndroidManifest.xml, res, assets
# Out: target/classes                       the classes of every AAR (Maven puts no AAR on a class path)
#      target/app.ap_                       resources + assets compiled by aapt: the apk Robolectric loads
#      target/generated-sources/r/**/R.java R of the app, of EXTRA_R and of every library with an R.txt
set -eu
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29), any CPU
EXTRA_R=app.module.resources                                    # DeviceRegistration imports this R

if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f $FRAMEWORK ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get install -y -q aapt android-framework-res unzip ||
    { $SUDO apt-get update -q && $SUDO apt-get install -y -q aapt android-framework-res unzip; }
fi

rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
RES="-S src/main/res" ASSETS= PKGS=$EXTRA_R
if [ -d src/main/assets ]; then ASSETS="-A src/main/assets"; fi
for aar in $(tr ':' ' ' < target/aars.txt); do   # Maven's order; the first -S wins
  d=target/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d target/classes; fi
  done
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  if [ -d "$d/assets" ]; then ASSETS="$ASSETS -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then      # the library's code may use its own R: give it one
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK $RES $ASSETS \
  -F target/app.ap_ -m -J target/generated-sources/r --extra-packages "$PKGS"
