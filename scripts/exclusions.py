#!/usr/bin/env python3
"""Keeps the pom's exclusion list: the first-commit files that do not compile yet.

Compiles with the list empty, drops every first-commit file that has an error, and compiles again until
nothing fails (a file can fail only because a file it uses was dropped). Maven prepares the build once (AARs, R,
class path); the rounds run javac directly, with the pom's compiler options. Files that are not the first
commit's (stubs/, new classes) are never dropped: their errors are printed and the script exits 1.
Usage: scripts/exclusions.py [build dir]   (default /tmp/exclusions-build)
"""
import glob, os, re, shutil, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
pom_path = os.path.join(root, 'pom.xml')
build = sys.argv[1] if len(sys.argv) > 1 else '/tmp/exclusions-build'
BEGIN, END = '<!-- BEGIN EXCLUDED', '<!-- END EXCLUDED -->'
ERR = re.compile(r'^(\S+\.java):\d+: error: (.*)$')


def first_commit_files():
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=root, capture_output=True,
                           text=True).stdout.split()[-1]
    out = subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java'], cwd=root,
                         capture_output=True, text=True).stdout
    return {l[len('src/main/java/'):] for l in out.split() if l.endswith('.java')}


def write_excludes(paths):
    pom = open(pom_path).read()
    start = pom.index(BEGIN)
    start = pom.index('\n', start) + 1
    end = pom.index(END)
    indent = ' ' * 12
    body = ''.join('%s<exclude>%s</exclude>\n' % (indent, p) for p in sorted(paths))
    open(pom_path, 'w').write(pom[:start] + body + indent + pom[end:])


def prepare():
    cp = os.path.join(build, 'classpath.txt')
    run = subprocess.run(['mvn', '-q', 'generate-sources', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp,
                          '-Dbuild.dir=' + build], cwd=root, capture_output=True, text=True)
    if run.returncode != 0:
        sys.stderr.write(run.stdout[-4000:] + run.stderr[-4000:])
        sys.exit(2)
    aars = sorted(glob.glob(os.path.join(build, 'aars', '*', 'classes.jar')))
    return ':'.join(aars + [open(cp).read().strip()])


def compile_errors(classpath, excluded):
    src = os.path.join(root, 'src/main/java')
    files = [f for d in (src, os.path.join(root, 'stubs'), os.path.join(build, 'generated-sources/r'))
             for f in glob.glob(os.path.join(d, '**', '*.java'), recursive=True)
             if os.path.relpath(f, src) not in excluded]
    listing = os.path.join(build, 'sources.txt')
    open(listing, 'w').write('\n'.join(files))
    out = os.path.join(build, 'exclusions-classes')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    run = subprocess.run(['javac', '-nowarn', '-source', '8', '-target', '8', '-proc:none', '-encoding', 'UTF-8',
                          '-Xmaxerrs', '100000', '-XDshould-stop.ifError=FLOW', '-d', out, '-cp', classpath,
                          '@' + listing], cwd=root, capture_output=True, text=True)
    errors = {}
    for line in (run.stdout + run.stderr).splitlines():
        m = ERR.match(line)
        if m:
            errors.setdefault(os.path.abspath(os.path.join(root, m.group(1))), []).append(m.group(2))
    return errors


def main():
    first = first_commit_files()
    src = os.path.join(root, 'src/main/java') + '/'
    excluded = set()
    classpath = prepare()
    while True:
        errors = compile_errors(classpath, excluded)
        if not errors:
            break
        others = {f: e for f, e in errors.items() if not (f.startswith(src) and f[len(src):] in first)}
        if others:
            for f, es in sorted(others.items()):
                for e in es[:5]:
                    print('%s: %s' % (os.path.relpath(f, root), e))
            print('files outside the first commit fail: mend them', file=sys.stderr)
            sys.exit(1)
        excluded |= {f[len(src):] for f in errors}
        print('excluded %d of %d first-commit files' % (len(excluded), len(first)))
    write_excludes(excluded)
    print('compiles: %d of %d first-commit files excluded' % (len(excluded), len(first)))


if __name__ == '__main__':
    main()
