#!/usr/bin/env python3
"""Measures how far src/main/java is from compiling.

  python3 build/errors.py            compile the whole tree, build/excluded.txt ignored, and print the
                                     error count per folder (Kotlin's, then javac's on the .java files alone)
  python3 build/errors.py --shrink   start from the whole tree, drop each file that has errors and compile
                                     again until the rest compiles; write that list to build/excluded.txt
                                     (second copies of a class, in build/excluded-kept.txt, stay on it)
  python3 build/errors.py --bring PATH...
                                     the same, starting from build/excluded.txt less the files under the
                                     given folders or files: what of them compiles now leaves the list
Run build/prepare.py first.
"""
import collections, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src', 'main', 'java')
LIST = os.path.join(ROOT, 'build', 'excluded.txt')
KT_ERR = re.compile(r'^\[ERROR\] file://(\S+?\.kt):\d+:\d+ ')
JAVA_ERR = re.compile(r'^\[ERROR\] (/\S+?\.java):\[\d+,\d+\] ')
KEPT = 'build/excluded-kept.txt'  # second copies of a class: these stay out whatever happens


def compile_once(excluded):
    tmp = os.path.join(ROOT, 'target', 'excluded-now.txt')
    os.makedirs(os.path.dirname(tmp), exist_ok=True)
    with open(tmp, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(excluded)))
    subprocess.run([sys.executable, os.path.join(ROOT, 'build', 'prepare.py')], cwd=ROOT, check=True,
                   env=dict(os.environ, EXCLUDED_LIST=tmp))  # bindings name only the view classes in the build
    r = subprocess.run(['mvn', '-B', 'compile', '-Dexcluded=' + tmp, '-Dkotlin.compiler.daemon=false'],
                       cwd=ROOT, capture_output=True, text=True)
    with open(os.path.join(ROOT, 'target', 'errors-last.log'), 'w') as f:
        f.write(r.stdout)
    errs = collections.Counter()
    for line in r.stdout.splitlines():
        m = KT_ERR.match(line) or JAVA_ERR.match(line)
        if m:
            path = m.group(1)
            src_in = os.path.join(ROOT, 'target', 'src-in') + '/'
            if path.startswith(src_in):
                errs[path[len(src_in):]] += 1
    if r.returncode and not errs:
        sys.stdout.write(r.stdout[-5000:])
        sys.exit('the build failed without errors in src/main/java')
    return errs


def javac_alone(excluded):
    """javac on every .java file with the libraries only (the Kotlin classes absent, as in the facts' count)."""
    files = [os.path.join(dp, n) for dp, _, fs in os.walk(SRC) for n in fs
             if n.endswith('.java') and os.path.relpath(os.path.join(dp, n), SRC) not in excluded]
    gen = [os.path.join(dp, n) for dp, _, fs in os.walk(os.path.join(ROOT, 'target', 'generated-sources', 'r'))
           for n in fs if n.endswith('.java')]
    m2 = os.path.expanduser('~/.m2/repository')
    cp = [os.path.join(ROOT, 'target', 'libs', '*'),
          f'{m2}/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar',
          f'{m2}/org/jetbrains/kotlin/kotlin-stdlib/2.2.21/kotlin-stdlib-2.2.21.jar']
    argfile = os.path.join(ROOT, 'target', 'javac-files.txt')
    with open(argfile, 'w') as f:
        f.write('\n'.join(files + gen))
    out = os.path.join(ROOT, 'target', 'javac-alone')
    os.makedirs(out, exist_ok=True)
    r = subprocess.run(['javac', '-d', out, '-proc:none', '-nowarn', '-Xmaxerrs', '1000000', '-cp', ':'.join(cp),
                        '@' + argfile], capture_output=True, text=True)
    errs = collections.Counter()
    for line in r.stderr.splitlines():
        m = re.match(r'^(/\S+?\.java):\d+: error:', line)
        if m and m.group(1).startswith(SRC + '/'):
            errs[os.path.relpath(m.group(1), SRC)] += 1
    return errs


def kept():
    p = os.path.join(ROOT, KEPT)
    return {l.split('#')[0].strip() for l in open(p) if l.split('#')[0].strip()} if os.path.exists(p) else set()


def main():
    if len(sys.argv) == 1:
        errs = compile_once(kept())
        if not any(p.endswith('.java') for p in errs):
            errs.update(javac_alone(kept()))
        folders = collections.Counter()
        for p, n in errs.items():
            folders[os.path.dirname(p)] += n
        for folder, n in folders.most_common():
            print(f'{n:7d} {folder}')
        kt = sum(n for p, n in errs.items() if p.endswith('.kt'))
        print(f'{sum(errs.values()):7d} errors in {len(errs)} files ({kt} Kotlin; Java errors counted by javac alone, '
              'without the Kotlin classes)')
        return
    excluded = kept()
    if sys.argv[1] == '--bring':
        paths = [p.rstrip('/') for p in sys.argv[2:]]
        listed = {l.strip() for l in open(LIST) if l.strip()}
        excluded |= {p for p in listed if not any(p == q or p.startswith(q + '/') for q in paths)}
    rounds = 0
    while True:
        rounds += 1
        errs = compile_once(excluded)
        print(f'round {rounds}: {len(errs)} files with errors, {len(excluded)} out', flush=True)
        if not errs:
            break
        excluded |= set(errs)
    with open(LIST, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(excluded)))
    total = sum(1 for _, _, fs in os.walk(SRC) for n in fs if n.endswith(('.kt', '.java')))
    print(f'{total - len(excluded)} of {total} files in the build')


if __name__ == '__main__':
    main()
