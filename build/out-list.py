#!/usr/bin/env python3
"""Works out build/not-compiled.txt: the first-commit files that don't compile yet, and the files that use them.

Usage: build/out-list.py [build-dir]   (default target/out-list)
Starts from the every-file compile (build/every-file.sh), leaves out each file with an error and every file that
uses a class it declares (imports and same-package names), then compiles what is left and repeats until the
compile is clean. Writes build/not-compiled.txt (folders where a whole folder is out).
Lines of build/not-compiled.txt with a reason after '#' are files kept out on purpose: they stay, with their reason.
"""
import collections, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
B = sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, 'target', 'out-list')
LIST = os.path.join(ROOT, 'build', 'not-compiled.txt')

files = {}
for d, _, names in os.walk(SRC):
    for n in names:
        if n.endswith(('.kt', '.java')):
            p = os.path.join(d, n)
            files[os.path.relpath(p, SRC).replace(os.sep, '/')] = open(p, encoding='utf-8', errors='replace').read()

decl_re = re.compile(r'^(?:[\w@]+\s+)*?(?:class|interface|object|enum class|enum|@interface|annotation class|data class|sealed class|typealias|fun(?:\s*<[^>]*>)?\s+(?:[\w.<>?, ]+\.)?|val|var|const val)\s+`?(\w+)', re.M)
pkg_of, declared, by_name = {}, collections.defaultdict(set), collections.defaultdict(set)
for rel, text in files.items():
    m = re.search(r'^\s*package\s+([\w.`]+)', text, re.M)
    pkg = m.group(1).replace('`', '') if m else ''
    pkg_of[rel] = pkg
    for name in set(decl_re.findall(text)):
        declared[rel].add(name)
        by_name[(pkg, name)].add(rel)

users = collections.defaultdict(set)  # file -> files that use it
for rel, text in files.items():
    pkg = pkg_of[rel]
    for imp in re.findall(r'^\s*import\s+([\w.`]+)', text, re.M):
        imp = imp.replace('`', '')
        if imp.endswith('.*'):
            continue
        head, _, name = imp.rpartition('.')
        for other in by_name.get((head, name), ()):
            users[other].add(rel)
        # nested class imports: pkg.Outer.Inner
        h2, _, outer = head.rpartition('.')
        for other in by_name.get((h2, outer), ()):
            users[other].add(rel)
    for star in re.findall(r'^\s*import\s+([\w.]+)\.\*', text, re.M):
        for (p, name), others in list(by_name.items()):
            if p == star and re.search(r'\b%s\b' % re.escape(name), text):
                for other in others:
                    users[other].add(rel)
    words = set(re.findall(r'\b[A-Za-z_]\w*\b', text))
    for name in words:
        for other in by_name.get((pkg, name), ()):
            if other != rel:
                users[other].add(rel)
    # classes named in full, without an import
    for dotted in set(re.findall(r'\b[a-z_]\w*(?:\.\w+)+', text)):
        head, _, name = dotted.rpartition('.')
        while head:
            for other in by_name.get((head, name), ()):
                if other != rel:
                    users[other].add(rel)
            head, _, name = head.rpartition('.')


def close(out):
    # a file kept out on purpose is another copy: the files that use its class use the copy that is built
    todo = [f for f in out if f not in kept_files]
    while todo:
        f = todo.pop()
        for u in users.get(f, ()):
            if u not in out:
                out.add(u)
                todo.append(u)
    return out


def error_files(log):
    staged = os.path.join(B, 'staged-src') + '/'
    errs = set()
    for line in open(log, encoding='utf-8', errors='replace'):
        m = re.match(r'\[ERROR\] (?:e: |\S*FileAnalysisException: While analysing )?(?:file://)?(/\S+?\.(?:kt|java))[:\[]', line)
        if m and m.group(1).startswith(staged):
            errs.add(m.group(1)[len(staged):])
    return errs


kept = {}
for line in open(LIST):
    path, sep, why = line.partition('#')
    if sep and path.strip():
        kept[path.strip()] = why.strip()
# the files of src/main/java that the kept-out lines name, one by one (a line may name a folder)
kept_files = {f for f in files if any(f == k or f.startswith(k + '/') for k in kept)}


def write_list(out):
    # whole folders where every file under them is out
    dirs = collections.defaultdict(lambda: [0, 0])
    for rel in files:
        parts = rel.split('/')
        for i in range(1, len(parts)):
            d = '/'.join(parts[:i])
            dirs[d][0] += 1
            dirs[d][1] += rel in out
    lines = []
    # files kept out on purpose stand under their own lines, not under a folder line of their own
    for rel in sorted(f for f in out if not any(f == k or f.startswith(k + '/') for k in kept)):
        parts = rel.split('/')
        top = rel
        for i in range(1, len(parts)):
            d = '/'.join(parts[:i])
            if dirs[d][0] == dirs[d][1]:
                top = d
                break
        lines.append(top)
    with open(LIST, 'w') as f:
        f.write('# First-commit files (and folders) of src/main/java that are not in the build yet: written by build/out-list.py\n')
        f.write('# Kept out on purpose, with the reason:\n')
        for path in sorted(kept):
            f.write(f'{path}  # {kept[path]}\n')
        f.write('# Not compiled yet (they, or classes they use, do not compile):\n')
        for l in sorted(set(lines) - set(kept)):
            f.write(l + '\n')


os.makedirs(B, exist_ok=True)
subprocess.run([os.path.join(ROOT, 'build', 'every-file.sh'), B], stdout=subprocess.DEVNULL)
out = close(error_files(os.path.join(B, 'every-file.log'))) | kept_files
for round_ in range(1, 40):
    write_list(out)
    log = os.path.join(B, 'build.log')
    # classes of files that an earlier round compiled must not stand in for files now out
    shutil.rmtree(os.path.join(B, 'classes'), ignore_errors=True)
    shutil.rmtree(os.path.join(B, 'aar-unpacked'), ignore_errors=True)
    with open(log, 'w') as f:
        rc = subprocess.run(['mvn', '-B', 'compile', '-DbuildDir=' + B], cwd=ROOT, stdout=f, stderr=subprocess.STDOUT).returncode
    new = error_files(log) - out
    print(f'round {round_}: {len(files) - len(out)} files in, {len(out)} out, {len(new)} new files with errors', flush=True)
    if rc == 0:
        break
    if not new:
        print('the compile fails outside src/main/java: see ' + log)
        sys.exit(1)
    out = close(out | new)
print(f'{len(files) - len(out)} of {len(files)} files of src/main/java are in the build')
