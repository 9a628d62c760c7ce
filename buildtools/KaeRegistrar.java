package buildtools;

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.cli.common.CLIConfigurationKeys;
import org.jetbrains.kotlin.cli.common.messages.CompilerMessageSeverity;
import org.jetbrains.kotlin.cli.common.messages.CompilerMessageSourceLocation;
import org.jetbrains.kotlin.cli.common.messages.MessageCollector;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/** Runs the Android Extensions registrar, dropping only its "no longer supported" error. */
@SuppressWarnings("deprecation")
public class KaeRegistrar implements ComponentRegistrar {
  @Override
  public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
    MessageCollector real = configuration.get(CLIConfigurationKeys.MESSAGE_COLLECTOR_KEY);
    CompilerConfiguration copy = configuration.copy();
    copy.put(CLIConfigurationKeys.MESSAGE_COLLECTOR_KEY, new MessageCollector() {
      @Override public void clear() { real.clear(); }
      @Override public boolean hasErrors() { return real.hasErrors(); }
      @Override public void report(CompilerMessageSeverity severity, String message,
          CompilerMessageSourceLocation location) {
        if (!message.contains("compiler plugin is no longer supported")) real.report(severity, message, location);
      }
    });
    new AndroidComponentRegistrar().registerProjectComponents(project, copy);
  }
}
