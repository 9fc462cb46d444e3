/*
 * Opens the external cdfedit program on a CDF data file inside a terminal window that suits the
 * host system, then watches it from a background thread. A static initializer reads the executable
 * suffixes and PATH folders once and finds cdfedit with findInPath, which the Unix terminal search
 * also uses. The constructor builds a launcher command, starts it and starts a monitor thread that
 * runs run(). That thread waits for the process to end, then notifies each EditorListener in the
 * list. Because the list is read only after the process ends, listeners added before then are
 * notified.
 */
package uk.ac.draviren.gui.ImagCDF;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.ac.draviren.gui.EditorListener;

public class
RunCdfEdit implements Runnable
{
	/**
	 * Suffixes tried in order after each name: four extensions on Windows, only the bare name
	 * elsewhere.
	 */
	private static String[]
		exe_suffixes;
	private static String[]
                path_folders;
        private static File
		cdfedit_exe = null;
	/**
	 * Shared across instances, so each monitor thread name gets the next number: 0, 1, 2 and so
	 * on.
	 */
	private static int
		monitor_count = 0;

	private Process        
                process;
	private File
		cdf_data_file;
        private List<EditorListener>
                editor_listener_list = new ArrayList<EditorListener>();

	static
        {
   		OSValidator os_validator = new OSValidator();

                if (os_validator.getOS() == OSValidator.OS.Windows)
                {
                        exe_suffixes = new String[] {".exe", ".bin", ".bat", ".cmd"};
                }
                else
                {
                        exe_suffixes = new String[] {""};
		}

                String
			path_property = System.getenv("PATH");

                // Split on the platform separator, which is ';' on Windows and ':' on Unix-like
                // systems.
                path_folders = path_property.split(File.pathSeparator);

                // If this is null, every constructor call fails with an IOException.
                cdfedit_exe = findInPath("cdfedit");

        }

	/**
	 * Start new instance of cdfedit running on the given CDF data file.
	 * Start a monitoring thread that will signal when the process
         * stops 
	 */
        public
        RunCdfEdit(File cdf_data_file) throws IOException
        {
		if (cdfedit_exe == null)
		{
			throw new IOException("Executable file 'cdfedit' not found");
		}
		if (cdf_data_file.canRead() == false)
		{
			throw new IOException("Unable to read file: " + cdf_data_file.getAbsolutePath());
		}

                OSValidator
                        os_validator = new OSValidator();
		List<String>
			pty_cmd = new ArrayList<String>();
		boolean
			quote_args = false;

                switch (os_validator.getOS())
                {
                        case Windows:
                                pty_cmd.add("cmd");
                                pty_cmd.add("/c");
                                pty_cmd.add("start");
                                // start takes its first quoted argument as the window title, for
                                // example "cdfedit data.cdf"; /wait keeps cmd running until that
                                // window closes.
                                pty_cmd.add("\"cdfedit " + cdf_data_file.getName() + "\"");
                                pty_cmd.add("/wait");
                                // The quotes keep paths that contain spaces as single arguments
                                // when cmd parses them.
                                quote_args = true;
                                break;

                        case Mac:
                                // Terminal runs the editor on the data file, the two arguments
                                // added below, each quoted for its shell.
                                pty_cmd.add("/usr/bin/osascript");
                                pty_cmd.add("-e");
                                pty_cmd.add("on run argv");
                                pty_cmd.add("-e");
                                pty_cmd.add("tell application \"Terminal\" to activate");
                                pty_cmd.add("-e");
                                pty_cmd.add("tell application \"Terminal\" to do script (quoted form of item 1 of argv & \" \" & quoted form of item 2 of argv)");
                                pty_cmd.add("-e");
                                pty_cmd.add("end run");
                                break;

                        case Unix:
                                File
                                        pty;

				// Terminals are tried in a fixed order of preference, and the first executable
				// found on PATH is used.
				pty = findInPath("x-terminal-emulator");
				if (pty == null)
				{
					pty = findInPath("konsole");
				}
				if (pty == null)
				{
	                	                pty = findInPath("gnome-terminal");
				}
				if (pty == null)
				{
    	                	            pty = findInPath("xterm");
				}
				if (pty == null)
				{
					throw new IOException("Unable to find a terminal to run 'cdfedit' in");
				}
				pty_cmd.add(pty.getAbsolutePath());
				// -e makes the terminal run the remaining arguments, that is cdfedit and the data
				// file.
				pty_cmd.add("-e");
				break;

			case Solaris:
				pty_cmd.add("dtterm");
				pty_cmd.add("-e");
                                break;

			default:
				throw new IOException("Unsupported operating system for running cdfedit" );
		}
		if (quote_args)
		{
			pty_cmd.add("\"" + cdfedit_exe.getAbsolutePath() + "\"");
			pty_cmd.add("\"" + cdf_data_file.getAbsolutePath() + "\"");
		}
		else
		{
			pty_cmd.add(cdfedit_exe.getAbsolutePath());
			pty_cmd.add(cdf_data_file.getAbsolutePath());
		}

		// Each array element is passed as its own argument, with no shell splitting them; the
		// process is the launcher, not cdfedit itself.
		process = Runtime.getRuntime().exec(pty_cmd.toArray(new String[0]));
		this.cdf_data_file = cdf_data_file;

		Thread
			monitor_thread = new Thread(this);

		monitor_thread.setName("Monitor-CDF-" + monitor_count++);
		monitor_thread.start();
        }

	/**
	 * Is the process still running.
	 */
	public boolean
	isAlive()
	{
		// Reports on the launcher process started by the constructor (cmd, osascript or a
		// terminal), which may end before or after cdfedit does.
		return process.isAlive();
	}

	public File
	getDataFile()
	{
		return cdf_data_file;
	}

        public void
        addEditorListener(EditorListener listener)
        {
                editor_listener_list.add(listener);
        }

        public void
        removeEditorListener(EditorListener listener)
        {
                editor_listener_list.remove(listener);
        }

        /**
         * Searches folders in PATH order and, inside each folder, suffixes in order. For example,
         * on Windows "cdfedit.exe" is tried before "cdfedit.bat". Returns the first executable
         * match, or null if there is none.
         */
        public static File
        findInPath(String exe_name)
        {
                File
                        exe_file = null;

                for (String folder : path_folders)
                {
                        for (String suffix : exe_suffixes)
                        {
                                exe_file = new File(folder, exe_name + suffix);
                                if (exe_file.canExecute())
                                {
                                        break;
                                }
				// Resetting here stops a last candidate that is not executable from being returned
				// as a match.
				exe_file = null;
                        }

			if (exe_file != null)
			{
                                break;
                        }
                }
                return exe_file;
        }

	@Override
	public void
	run()
	{
	        try
	        {
        	        // An interruption jumps to the catch block and skips every notification.
        	        process.waitFor();
			// Every listener gets savedFile before any listener gets editorExited, and both are
			// sent whatever the exit status was.
			for (EditorListener listener : editor_listener_list)
			{
				listener.savedFile(this, cdf_data_file);
			}
			for (EditorListener listener : editor_listener_list)
                        {
	                        listener.editorExited(this);
			}
			// The process has ended: its pipes, never read, are closed to release them.
			process.getInputStream().close();
			process.getOutputStream().close();
			process.getErrorStream().close();
                }
                catch (InterruptedException | IOException e)
		{
		}
	}
}
