#!/usr/bin/env python3
"""Stages the sources that are in the build: src/main/java less the paths named in build/not-compiled.txt.

Usage: stage.py <out-dir> [every|none]   (every: every file of src/main/java but those kept out on purpose;
none: no file, for a compile of stubs/ alone)
The staged tree is a copy; compile errors name files under <out-dir>, which stand for src/main/java.
"""
import os, shutil, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
src = os.path.join(root, 'src', 'main', 'java')
out = sys.argv[1]
mode = sys.argv[2] if len(sys.argv) > 2 else ''
every = mode == 'every'

# Lines with a reason after '#' are files kept out on purpose (second copies of a class): even the
# every-file compile leaves them out, as they would only declare their class again.
excluded = set()
with open(os.path.join(root, 'build', 'not-compiled.txt')) as f:
    for line in f:
        path, sep, why = line.partition('#')
        path = path.strip().rstrip('/')
        if path and (not every or sep):
            excluded.add(path)


def is_out(rel):
    parts = rel.split('/')
    return any('/'.join(parts[:i]) in excluded for i in range(1, len(parts) + 1))


wanted = {}
for dirpath, dirnames, filenames in os.walk(src):
    for name in filenames:
        rel = os.path.relpath(os.path.join(dirpath, name), src).replace(os.sep, '/')
        if name.endswith(('.kt', '.java')) and mode != 'none' and not is_out(rel):
            wanted[rel] = os.path.join(dirpath, name)

# Bring the staged tree in line with what is wanted, copying only what changed.
for dirpath, dirnames, filenames in os.walk(out):
    for name in filenames:
        rel = os.path.relpath(os.path.join(dirpath, name), out).replace(os.sep, '/')
        if rel not in wanted:
            os.remove(os.path.join(dirpath, name))
for rel, path in wanted.items():
    dest = os.path.join(out, rel)
    st = os.stat(path)
    try:
        dt = os.stat(dest)
        if dt.st_size == st.st_size and dt.st_mtime == st.st_mtime:
            continue
    except FileNotFoundError:
        os.makedirs(os.path.dirname(dest), exist_ok=True)
    shutil.copy2(path, dest)
print(f'staged {len(wanted)} files of src/main/java' + (f' ({mode})' if mode else ''))
