#!/bin/sh
# Copies src/main/java to <out>, less each path of the README's leave-out list: the lines between
# its "leave-out" markers that start with "- `src/main/java/...`" (a file, or a folder ending in /).
# Usage: sources.sh <project root> <out dir>
set -eu
ROOT=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"; cp -R "$ROOT/src/main/java/." "$OUT"
sed -n '/<!-- leave-out -->/,/<!-- \/leave-out -->/s/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' "$ROOT/README.md" |
while read -r p; do
  [ -e "$ROOT/src/main/java/$p" ] || { echo "leave-out list: src/main/java/$p does not exist" >&2; exit 1; }
  rm -rf "$OUT/$p"
done
