// Jetifies every library in -Din (AARs and jars) into -Dout, copying the ones without android.support.*.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

File in = new File(System.getProperty("in")), out = new File(System.getProperty("out"));
out.mkdirs();
Set<FileMapping> files = new HashSet<>();
for (File f : in.listFiles()) files.add(new FileMapping(f, new File(out, f.getName())));
Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null).transform2(files, true, false);
/exit
