#!/bin/sh
# Copies src/main/java and src/test/java to <out>/main and <out>/test, less each path of the README's
# leave-out list: the lines between its "leave-out" markers that start with "- `src/main/java/...`" or
# "- `src/test/java/...`" (a file, or a folder ending in /).
# Usage: sources.sh <project root> <out dir>
set -eu
ROOT=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT/main" "$OUT/test"
cp -R "$ROOT/src/main/java/." "$OUT/main"
[ -d "$ROOT/src/test/java" ] && cp -R "$ROOT/src/test/java/." "$OUT/test"
sed -n '/<!-- leave-out -->/,/<!-- \/leave-out -->/s/^- `src\/\(main\|test\)\/java\/\([^`]*\)`.*/\1 \2/p' "$ROOT/README.md" |
while read -r kind p; do
  [ -e "$ROOT/src/$kind/java/$p" ] || { echo "leave-out list: src/$kind/java/$p does not exist" >&2; exit 1; }
  rm -rf "$OUT/$kind/$p"
done
