// Stand-in for a Minecraft server (none is served here): players, console, event dispatch,
// ticks and plug-in loading, just enough for SimpleCrops to run. No physics or worlds of its own.
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File root;
    private final Console console = new Console();
    private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();
    private final Set<String> enabledPlugins = new HashSet<String>();
    private final List<Handler> handlers = new ArrayList<Handler>();
    private final List<Task> tasks = new ArrayList<Task>();
    private long tick;

    /** A server whose plug-ins keep their data under root/plugins; it becomes Bukkit's server. */
    public StandInServer(File root) {
        this.root = root;
        Bukkit.setServer(this);
    }

    /** Loads the plug-in that plugin.yml on the classpath names, in plugins/name, and enables it. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(new File(root, "plugins"), name));
        plugin.getDataFolder().mkdirs();
        plugin.onEnable();
        // The name is marked enabled only after onEnable returns, so isPluginEnabled on the
        // plug-in's own name is false during onEnable; Bukkit marks a plug-in enabled before
        // calling onEnable.
        enabledPlugins.add(name);
        return plugin;
    }

    /** Marks another plug-in, such as CustomItems, as enabled. */
    public void enablePlugin(String name) {
        enabledPlugins.add(name);
    }

    public StandInPlayer join(String name, String... permissions) {
        StandInPlayer player = new StandInPlayer(name, permissions);
        players.put(name.toLowerCase(), player);
        return player;
    }

    /** Runs the scheduled tasks that fall due in the next ticks. */
    public void advanceTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick++;
            for (Task task : new ArrayList<Task>(tasks)) {
                if (task.due <= tick) {
                    tasks.remove(task);
                    task.runnable.run();
                }
            }
        }
    }

    @Override
    public Console getConsoleSender() {
        return console;
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only a case-insensitive exact name matches here; Bukkit's getPlayer(String) also falls
        // back to an online player whose name starts with the given text.
        return players.get(name.toLowerCase());
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return enabledPlugins.contains(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned, so a non-public @EventHandler method is never
        // registered here, whereas Bukkit also registers the listener class's own non-public
        // handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing((Handler handler) -> handler.info.priority()));
    }

    /** Calls the handlers by priority, passing over ignoreCancelled ones once the event is cancelled. */
    @Override
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            boolean cancelled = event instanceof Cancellable && ((Cancellable) event).isCancelled();
            if (handler.method.getParameterTypes()[0].isInstance(event) && !(cancelled && handler.info.ignoreCancelled())) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    // A handler's exception stops dispatch and reaches the caller here; Bukkit
                    // logs it and goes on to the remaining handlers.
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(tick + delay, runnable);
        tasks.add(task);
        return task;
    }

    /** Prints each line and keeps it. */
    public static class Console implements ConsoleCommandSender {
        private final List<String> lines = new ArrayList<String>();

        public List<String> getLines() {
            return lines;
        }

        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
            lines.add(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    private static class Handler {
        private final Listener listener;
        private final Method method;
        private final EventHandler info;

        Handler(Listener listener, Method method, EventHandler info) {
            this.listener = listener;
            this.method = method;
            this.info = info;
        }
    }

    private static class Task implements BukkitTask {
        private final long due;
        private final Runnable runnable;

        Task(long due, Runnable runnable) {
            this.due = due;
            this.runnable = runnable;
        }
    }
}
