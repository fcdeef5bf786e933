import os, re, collections, json
import subprocess
base = subprocess.run(['git', 'rev-parse', '--show-toplevel'], capture_output=True, text=True).stdout.strip()
src = {}
for sub in ('src/main/java', 'src/pending/java'):
    for r, _, fs in os.walk(os.path.join(base, sub)):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                src[os.path.join(r, f)] = open(os.path.join(r, f), encoding='utf-8', errors='replace').read()
refs = collections.defaultdict(set)
pat = re.compile(r'(?<![\w.])((?:[a-z][\w]*\.)*R)\.(\w+)\.(\w+)')
for p, s in src.items():
    for m in pat.finditer(s):
        if m.group(1) == 'android.R' or m.group(1).startswith('com.google.android.material') or m.group(1).startswith('androidx.'):
            continue
        refs[m.group(2)].add(m.group(3))
# resource names the libraries (AARs) already give
have = collections.defaultdict(set)
import glob
for rtxt in glob.glob(base + '/target/aar/main/*/R.txt'):
    for line in open(rtxt):
        parts = line.split()
        if len(parts) >= 3:
            have[parts[1]].add(parts[2])
# args per string / plural usage
def call_args(s, i):
    # s[i] == '(' ; return list of top-level args
    depth = 0; args = []; cur = ''
    j = i
    while j < len(s):
        c = s[j]
        if c in '([{':
            depth += 1
            if depth > 1: cur += c
        elif c in ')]}':
            depth -= 1
            if depth == 0:
                args.append(cur.strip()); return args
            cur += c
        elif c == ',' and depth == 1:
            args.append(cur.strip()); cur = ''
        elif c == '"':
            k = j + 1
            while k < len(s) and s[k] != '"':
                k += 2 if s[k] == '\\' else 1
            cur += s[j:k + 1]; j = k
        else:
            cur += c
        j += 1
    return args
nargs = collections.defaultdict(int)
for p, s in src.items():
    for m in re.finditer(r'\b(getString|getQuantityString|getFormattedString|formatString|format|getText)\s*\(', s):
        args = call_args(s, m.end() - 1)
        if not args: continue
        name = m.group(1)
        for k, a in enumerate(args):
            mm = re.search(r'\bR\.(string|plurals)\.(\w+)', a)
            if not mm: continue
            if name in ('getString', 'getFormattedString', 'formatString') and k == 0:
                n = len(args) - 1
            elif name == 'getQuantityString' and k == 0:
                n = len(args) - 2
            elif name == 'format' and (k == 0 or (k == 1 and 'Locale' in args[0])):
                n = len(args) - 1 - k
            else:
                continue
            nargs[(mm.group(1), mm.group(2))] = max(nargs[(mm.group(1), mm.group(2))], n)
os.makedirs(base + '/target/quick', exist_ok=True)
json.dump({'refs': {k: sorted(v) for k, v in refs.items()}, 'have': {k: sorted(v) for k, v in have.items()},
           'nargs': {f'{a}/{b}': n for (a, b), n in nargs.items()}}, open(base + '/target/quick/refs.json', 'w'))
for k in sorted(refs):
    print(k, len(refs[k]), 'missing', len(refs[k] - have[k]))
print('with args', sum(1 for v in nargs.values() if v > 0))
