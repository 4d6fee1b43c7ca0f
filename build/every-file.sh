#!/bin/sh
# The every-file compile: compiles every file of src/main/java, in build/not-compiled.txt or not,
# and reports the compile errors per file (src/main/java paths), without failing.
# Kotlin reports all its errors in one run; javac runs only once the Kotlin side is clean.
# Usage: build/every-file.sh [build-dir]   (default target/every); full log in <build-dir>/every-file.log
ROOT=$(cd "$(dirname "$0")/.." && pwd)
B=${1:-$ROOT/target/every}
mkdir -p "$B"
(cd "$ROOT" && mvn -B compile -Devery=true -DbuildDir="$B" > "$B/every-file.log" 2>&1)
python3 - "$B" <<'PY'
import collections, re, sys
b = sys.argv[1]
staged = b + '/staged-src/'
errs = collections.Counter()
for line in open(b + '/every-file.log', encoding='utf-8', errors='replace'):
    m = re.match(r'\[ERROR\] (?:e: |\S*FileAnalysisException: While analysing )?(?:file://)?(/\S+?\.(?:kt|java))[:\[]', line) or re.match(r'e: (?:file://)?(/\S+?\.(?:kt|java)):', line)
    if m:
        errs[m.group(1).replace(staged, 'src/main/java/')] += 1
for path, n in sorted(errs.items(), key=lambda kv: (-kv[1], kv[0])):
    print(f'{n:6d}  {path}')
print(f'{sum(errs.values())} errors in {len(errs)} files')
PY
exit 0
