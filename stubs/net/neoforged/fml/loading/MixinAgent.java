// Stand-in for NeoForge's mod loader, in its part of applying mods' mixins (see README and
// ../shared/MIXIN.md): a Java agent that boots the real Mixin library with the mixin config that
// the mod's neoforge.mods.toml names, and lets Mixin transform each class as it loads.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public class MixinAgent {

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinBootstrap.init();
        Mixins.addConfiguration(mixinConfig());
        LoaderMixinService service = (LoaderMixinService) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        IMixinTransformer transformer = service.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null) return null;
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM would drop this and load the class without the mod's mixins, so the
                    // run stops here instead.
                    System.err.println("Mixin failed to apply to " + name);
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    private static String mixinConfig() throws IOException {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml")) {
            if (in == null) throw new IOException("No META-INF/neoforge.mods.toml on the class path");
            String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher config = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(toml);
            if (!config.find()) throw new IOException("neoforge.mods.toml names no mixin config");
            return config.group(1);
        }
    }
}
