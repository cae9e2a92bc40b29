#!/usr/bin/env bash
# Mirrors src/main/java into target/main-src (hard links), leaving out the pom's keep-out list:
# the folders (their own files, not their subfolders) and files that don't compile yet.
# kapt, kotlinc and javac compile target/main-src; the app-side stand-ins in stubs/ are mirrored into it too.
# usage: main-sources.sh <basedir> <keep-out paths relative to src/main/java, whitespace-separated>
set -euo pipefail
base=$1; keep_out=${2:-}
out="$base/target/main-src"
rm -rf "$out"; mkdir -p "$base/target"
cp -al "$base/src/main/java" "$out"
# stand-ins the app's own code calls (stubs/<name>/, laid out by package); stubs/server and
# stubs/chat are the tests' servers
for stub in "$base"/stubs/*/; do
  case "$(basename "$stub")" in server|chat) ;; *) cp -al "$stub." "$out/" ;; esac
done
for p in $keep_out; do
  if [ -d "$out/$p" ]; then find "$out/$p" -maxdepth 1 -type f -delete
  else rm -f "$out/$p"; fi
done
