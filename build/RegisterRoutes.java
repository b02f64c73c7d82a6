// Registers the ARouter tables at build time, as ARouter's own auto-register plugin does: rewrites
// LogisticsCenter.loadRouterMap() to call register("<class name>") for each route root, provider
// group and interceptor group, and to set registerByPlugin, so that ARouter.init never scans the
// APK's dex (which the tests have not). The tables are those in the classes (arouter-api's own,
// unpacked by build/aapt.sh) and those among the sources the build compiles (off the exclusion list).
// Run by build/aapt.sh: java -cp <ASM> build/RegisterRoutes.java <target/classes> <target/sources>
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class RegisterRoutes {
    /**
     * Package path of the generated tables, relative to each root directory; it is also turned
     * into the dotted class-name prefix.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";
    /**
     * Matches only the three table kinds, as compiled classes or as sources, e.g.
     * ARouter$$Root$$app.class; other files in the folder, such as per-group tables, are skipped.
     */
    private static final Pattern TABLE = Pattern.compile("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.(class|java)");

    public static void main(String[] args) throws IOException {
        // A sorted set: a table found both as a class and as a source is registered once, and the
        // register calls come out in name order on every run.
        TreeSet<String> tables = new TreeSet<>();
        for (String dir : args) {
            Path routes = Paths.get(dir, ROUTES);
            // A root without the routes folder contributes nothing.
            if (!Files.isDirectory(routes)) {
                continue;
            }
            try (Stream<Path> files = Files.list(routes)) {
                // The last extension is stripped, so ARouter$$Root$$app.java becomes
                // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
                files.map(file -> file.getFileName().toString()).filter(name -> TABLE.matcher(name).matches())
                        .forEach(name -> tables.add(ROUTES.replace('/', '.') + "." + name.substring(0, name.lastIndexOf('.'))));
            }
        }
        // Only the first argument is expected to hold LogisticsCenter, and the class is rewritten
        // in place there.
        Path center = Paths.get(args[0], CENTER + ".class");
        ClassReader reader = new ClassReader(Files.readAllBytes(center));
        // Passing the reader lets methods that pass through unchanged be copied as they are;
        // COMPUTE_MAXS recomputes the stack size for the added instructions.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                MethodVisitor visitor = super.visitMethod(access, name, descriptor, signature, exceptions);
                // Every method except loadRouterMap passes through untouched.
                if (!name.equals("loadRouterMap")) {
                    return visitor;
                }
                return new MethodVisitor(Opcodes.ASM8, visitor) {
                    @Override
                    public void visitInsn(int opcode) {
                        // The calls are injected before each RETURN, so they run at every exit of
                        // loadRouterMap, after its own body.
                        if (opcode == Opcodes.RETURN) {
                            for (String table : tables) {
                                super.visitLdcInsn(table);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                            }
                            // The flag is set only after all the register calls, pushed as
                            // ICONST_1 and stored with PUTSTATIC.
                            super.visitInsn(Opcodes.ICONST_1);
                            super.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                        }
                        super.visitInsn(opcode);
                    }
                };
            }
        }, 0);
        // Overwrites the original class file.
        Files.write(center, writer.toByteArray());
    }
}
