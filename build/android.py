#!/usr/bin/env python3
"""Android part of the Maven build: unpacks the AARs, merges the manifests, runs Debian's aapt for R and the
resource package that Robolectric loads, and writes each library's R from its R.txt with the app's ids.

Run by maven-antrun in generate-sources with the manifest merger's class path as its one argument."""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Target 33: MainActivity registers receivers for its own actions without the export flag that 34 requires.
MIN_SDK, TARGET_SDK = '21', '33'


def unpack(aar, dest, classes):
    stamp = os.path.join(dest, '.done')
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar):
        return dest
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jars = [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if n.startswith('META-INF/') and n.endswith(('.SF', '.RSA', '.DSA')) or n.endswith('module-info.class'):
                        continue
                    z.extract(n, classes)
    if not os.path.basename(dest).startswith('com.android.support.'):
        fix_res(os.path.join(dest, 'res'))
    open(stamp, 'w').close()
    return dest


def fix_res(res):
    """The three edits aapt v1 needs in library resources."""
    for path in glob.glob(os.path.join(res, '*', '*.xml')):
        folder = os.path.basename(os.path.dirname(path))
        text = open(path, encoding='utf-8').read()
        new = text
        if folder.startswith('values'):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        if folder.startswith('layout'):
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def read_symbols(path):
    """R.txt lines keyed by (type, name)."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, names, app):
    by_type = {}
    for key, (jtype, value) in sorted(names.items()):
        jtype, value = app.get(key, (jtype, value))
        by_type.setdefault(key[0], []).append('        public static %s %s = %s;' % (jtype, key[1], value))
    out = os.path.join(T, 'generated-sources', 'r', *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'w', encoding='utf-8') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for rtype, lines in sorted(by_type.items()):
            f.write('    public static final class %s {\n%s\n    }\n' % (rtype, '\n'.join(lines)))
        f.write('}\n')


def main():
    merger_classpath = sys.argv[1]
    classes = os.path.join(T, 'classes')
    libs = [unpack(a, os.path.join(T, 'aar-x', os.path.basename(a)[:-4]), classes)
            for a in sorted(glob.glob(os.path.join(T, 'aar', '*.aar')))]
    for a in sorted(glob.glob(os.path.join(T, 'aar-test', '*.aar'))):
        unpack(a, os.path.join(T, 'aar-x-test', os.path.basename(a)[:-4]), os.path.join(T, 'test-classes'))
    with_res = [d for d in libs if not os.path.basename(d).startswith('com.android.support.')]

    manifests = [os.path.join(d, 'AndroidManifest.xml') for d in with_res]
    subprocess.run(['java', '-cp', merger_classpath, 'com.android.manifmerger.Merger',
                    '--main', 'src/main/AndroidManifest.xml', '--libs', os.pathsep.join(manifests),
                    '--property', 'PACKAGE=launcher.ares', '--property', 'MIN_SDK_VERSION=' + MIN_SDK,
                    '--property', 'TARGET_SDK_VERSION=' + TARGET_SDK,
                    '--out', os.path.join(T, 'AndroidManifest.xml')], check=True)

    assets = os.path.join(T, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    for folder in ['src/main/assets', 'stubs/assets'] + [os.path.join(d, 'assets') for d in with_res]:
        if os.path.isdir(folder):
            shutil.copytree(folder, assets, dirs_exist_ok=True)
    os.makedirs(assets, exist_ok=True)

    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(T, 'r')
    os.makedirs(symbols, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(T, 'AndroidManifest.xml'),
               '-S', 'src/main/res']
    for d in with_res:
        if os.path.isdir(os.path.join(d, 'res')):
            command += ['-S', os.path.join(d, 'res')]
    command += ['-A', assets, '-I', FRAMEWORK, '-J', gen, '--output-text-symbols', symbols,
                '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(command, check=True)

    app = read_symbols(os.path.join(symbols, 'R.txt'))
    packages = {}
    for d in libs:
        rtxt = os.path.join(d, 'R.txt')
        package = package_of(os.path.join(d, 'AndroidManifest.xml'))
        if package and package != 'launcher.ares' and os.path.exists(rtxt):
            packages.setdefault(package, {}).update(read_symbols(rtxt))
    for package, names in packages.items():
        write_r(package, names, app)


if __name__ == '__main__':
    main()
