#!/usr/bin/env python3
"""Lead's integration: move every src/pending/java file that compiles (with all it needs) to src/main/java.
usage (in the checkout): integrate.py full   -> uses target/quick/{k,j}.log of a full check (with pending)
                       integrate.py main   -> uses logs of a NO_PENDING=1 check: moves failing files back to pending"""
import os, re, sys, collections, subprocess
mode = sys.argv[1]
# first-commit copies of library classes (the library's own class builds): never into src/main
KEEP_OUT = ('com/bumptech/glide/load/ImageHeaderParserUtils', 'com/google/android/gms/internal/base/zak', 'com/google/android/gms/internal/base/zao', 'com/google/android/material/internal/b_2')
base = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
Q = base + '/target/quick'
decl_re = re.compile(r'^\s*(?:(?:public|private|protected|internal|abstract|open|final|data|sealed|inner|static|enum|annotation|value)\s+)*(?:class|interface|object|enum|typealias|@interface)\s+([A-Za-z_][A-Za-z0-9_]*)', re.M)
files = []
for sub in ('src/main/java', 'src/pending/java', 'stubs'):
    for r, _, fs in os.walk(os.path.join(base, sub)):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                files.append(os.path.relpath(os.path.join(r, f), base))
info = {}
for f in files:
    s = open(os.path.join(base, f), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', s, re.M); pkg = m.group(1) if m else ''
    names = set(decl_re.findall(s)); names.add(os.path.basename(f).rsplit('.', 1)[0])
    names |= set(re.findall(r'^(?:fun|val|var|const val)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?([A-Za-z_]\w*)', s, re.M))
    wildcards = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)\.\*', s, re.M)
    words = set(re.findall(r'[A-Za-z_][A-Za-z0-9_]*', s))
    # dotted names: import lines and fully qualified names used inline (androidx.media.a_2.J(...))
    dotted = set(re.findall(r'\b[a-z]\w*(?:\.\w+)+', s))
    info[f] = (pkg, names, wildcards, words, dotted)
byfqn = {}; bypkg = collections.defaultdict(list)
for f, (pkg, names, _, _, _) in info.items():
    bypkg[pkg].append(f)
    for n in names: byfqn[pkg + '.' + n] = f
rdeps = collections.defaultdict(set)
for g, (pkg, names, wildcards, words, dotted) in info.items():
    for w in wildcards:
        for f in bypkg.get(w, []):
            if info[f][1] & words: rdeps[f].add(g)
    for f in bypkg.get(pkg, []):
        if f != g and info[f][1] & words: rdeps[f].add(g)
    for q in dotted:
        parts = q.split('.')
        for k in range(len(parts), 1, -1):
            qq = '.'.join(parts[:k])
            if qq in byfqn:
                if byfqn[qq] != g: rdeps[byfqn[qq]].add(g)
                break
bad = set()
for log in ('k.log', 'j.log'):
    for l in open(f'{Q}/{log}', encoding='utf-8', errors='replace'):
        m = re.match(r'^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):\d+:(?:\d+:)? ?error:', l)
        if m:
            p = m.group(1)
            if p.startswith(base + '/'): p = p[len(base) + 1:]
            if p.startswith('target/quick/kstubs/'):
                continue
            bad.add(p)
closure = set(bad); todo = list(bad)
while todo:
    f = todo.pop()
    for g in rdeps.get(f, ()):
        if g not in closure: closure.add(g); todo.append(g)
def mv(src, dst):
    os.makedirs(os.path.dirname(os.path.join(base, dst)), exist_ok=True)
    subprocess.run(['git', 'mv', src, dst], cwd=base, check=True)
if mode == 'full':
    moved = 0
    for f in files:
        if f.startswith('src/pending/java/') and f not in closure and '.2.' not in f and not any(x in f for x in KEEP_OUT):
            mv(f, 'src/main/java/' + f[len('src/pending/java/'):]); moved += 1
    print(f'bad {len(bad)}, closure {len(closure)}, moved to main {moved}')
else:
    back = 0
    for f in sorted(closure):
        if f.startswith('src/main/java/') and os.path.exists(os.path.join(base, f)):
            mv(f, 'src/pending/java/' + f[len('src/main/java/'):]); back += 1
    print(f'bad {len(bad)}, closure {len(closure)}, moved back to pending {back}')
    for f in sorted(bad): print('  bad:', f)
