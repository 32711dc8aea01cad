// Build step: turns the AARs compiled against android.support.* into AndroidX ones, in place.
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class Jetify {
    /**
     * Path fragments that pick the AARs to convert: an AAR is processed only when its path
     * contains one of these, e.g. "libs/picasso.aar".
     */
    static final String[] SUPPORT_BUILT = {"material-dialogs", "materialprogressbar", "picasso", "scwang90"};

    public static void main(String[] args) throws Exception {
        // args[0] is the root that is walked recursively, and every file under it whose name ends
        // in ".aar" is collected.
        List<File> aars = Files.walk(new File(args[0]).toPath()).map(p -> p.toFile())
                .filter(f -> f.getName().endsWith(".aar")).collect(Collectors.toList());
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        for (File aar : aars) {
            // A marker next to the AAR, e.g. "libs/picasso.aar.jetified". It is created only after
            // the converted file has replaced the original, so a rerun skips finished AARs and
            // retries one that failed earlier.
            File done = new File(aar.getPath() + ".jetified");
            boolean wanted = false;
            for (String name : SUPPORT_BUILT) wanted |= aar.getPath().contains(name);
            if (!wanted || done.exists()) continue;
            // The converted AAR is written to a sibling such as "libs/picasso.aar.out.aar" and
            // then moved over the original.
            File out = new File(aar.getPath() + ".out.aar");
            processor.transform2(Collections.singleton(new FileMapping(aar, out)), true, false);
            Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
            done.createNewFile();
        }
    }
}
