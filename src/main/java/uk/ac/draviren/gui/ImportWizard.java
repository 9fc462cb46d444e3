package uk.ac.draviren.gui;

import bgs.geophys.library.Swing.Wizard.Wizard;
import bgs.geophys.library.Swing.Wizard.WizardEvents;
import bgs.geophys.library.Swing.Wizard.WizardListeners;
import bgs.geophys.library.Swing.Wizard.WizardPanelDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import uk.ac.draviren.convert.COpts.CommandLineOptions;
import uk.ac.draviren.convert.GeomagFile;
import uk.ac.draviren.convert.Phase1ImportThread;
import uk.ac.draviren.convert.Phase2ImportThread;
import uk.ac.draviren.convert.ProgressInfo;

/**
 * This class is responsible for the actual wizard which displays the panels
 * required for importing geomagnetic data.
 *
 */
public class ImportWizard
        implements WizardListeners.WizardPanelChangeListener, WizardListeners.WizardButtonListener,
                   WizardListeners.WizardCloseRequestListener, ActionListener, WindowListener {
	
	private final Wizard wizard;
	private final WizardPanelDescriptor[] descs;
	private final Timer timer;
	
	private Phase1ImportThread import_thread_ph1;
	private Phase2ImportThread import_thread_ph2;
	
	// These will come from Phase 1 of the import
	private Vector<GeomagFile> source_file_list;
	
	private final ImportStep1 import_step_1;
	private final ImportStep2 import_step_2;
	private final ImportStep3 import_step_3;
	private final ImportStep4 import_step_4;
	private final ImportStep5 import_step_5;
	private final ImportStep6 import_step_6;
	
	private boolean phase_1_complete;
	private boolean phase_2_complete;
	
	// Used to check if the user has come back to the output file options panel
	// or if they are really trying to leave the options panel to go forward to
	// start the conversion process.
	private int previous_panel_index;

	// Set when one of the threads is aborted - makes sure the abort instruction
	// only executed once then.
	private boolean abort_in_progress = false;
	
	/** Creates a new instance of ImportWizard */
	public ImportWizard(CommandLineOptions cl_options) {
		ImageIcon folder_icon = new ImageIcon(getClass().getResource("icons/Directory.gif"));
		ImageIcon folder_warn_icon = new ImageIcon(getClass().getResource("icons/warndir.GIF"));
		ImageIcon file_icon = new ImageIcon(getClass().getResource("icons/File.gif"));
		ImageIcon file_warn_icon = new ImageIcon(getClass().getResource("icons/warnfile.GIF"));
		ImageIcon hour_glass_icon = new ImageIcon(getClass().getResource("icons/HourGlass.png"));
		ImageIcon warn_icon = new ImageIcon(getClass().getResource("icons/QMARK2.GIF"));
		ImageIcon tick_icon = new ImageIcon(getClass().getResource("icons/tick.png"));
		ImageIcon imag_icon = new ImageIcon(getClass().getResource("icons/Imag.gif"));
		
		this.import_thread_ph1 = null;
		this.import_thread_ph2 = null;
		
		// The order of ids is the panel order. The case numbers in the listener methods refer to
		// these positions, from 0 for the intro to 5 for the summary.
		String[] ids = new String[6];
		ids[0] = "INTRO_PANEL";
		ids[1] = "SELECT_FILES_PANEL";
		ids[2] = "VALIDATE_FILES_PANEL";
		ids[3] = "OUTPUT_OPTIONS_PANEL";
		ids[4] = "CONVERT_DATA_PANEL";
		ids[5] = "SUMMARY_PANEL";
		
		// -1 means no panel has been hidden yet, so neither phase can start before the user moves
		// on from a panel.
		this.previous_panel_index = -1;
		
		this.descs = new WizardPanelDescriptor[ids.length];
		this.import_step_1 = new ImportStep1();
		this.import_step_2 = new ImportStep2(cl_options);
		this.import_step_3 = new ImportStep3();
		this.import_step_4 = new ImportStep4(cl_options);
		this.import_step_5 = new ImportStep5(folder_icon, folder_warn_icon, file_icon, file_warn_icon,
		                                     hour_glass_icon, warn_icon, tick_icon);
		this.import_step_6 = new ImportStep6();
		
		// Each descriptor takes the previous id, its own id and the next id; the first has no
		// previous, and the last leads to FINISH.
		this.descs[0] = new WizardPanelDescriptor(null, ids[0], ids[1], this.import_step_1);
		this.descs[1] = new WizardPanelDescriptor(ids[0], ids[1], ids[2], this.import_step_2);
		this.descs[2] = new WizardPanelDescriptor(ids[1], ids[2], ids[3], this.import_step_3);
		this.descs[3] = new WizardPanelDescriptor(ids[2], ids[3], ids[4], this.import_step_4);
		this.descs[4] = new WizardPanelDescriptor(ids[3], ids[4], ids[5], this.import_step_5);
		this.descs[5] = new WizardPanelDescriptor(ids[4], ids[5], WizardPanelDescriptor.FINISH, this.import_step_6);
		
		this.wizard = new Wizard("Geomagnetic Data Convertor (Version 1.6)", imag_icon.getImage());
		this.wizard.setBackButtonText("Back");
		this.wizard.setNextButtonText("Next");
		this.wizard.setFinishButtonText("Finish");
		this.wizard.setCancelButtonText("Cancel");
		
		for (int count = 0; count < this.descs.length; count++) {
			this.wizard.registerWizardPanel(ids[count], this.descs[count]);
			this.descs[count].addPanelChangeListener(this);
		}
		this.wizard.addButtonListener(this);
		this.wizard.addCloseRequestListener(this);
		this.wizard.setCurrentPanel(ids[0], null);
		this.wizard.addWindowListener(this);
		
		// Create a timer that will fire every 200 ms, so that we can react to
		// the worker threads updating the contents of the various objects
		this.timer = new Timer(200, this);
		// Ticks with no thread present do nothing unless an abort is pending.
		this.timer.start();
	}
	
	
	/** Displays the wizard as a modal dialog and returns its closed status. */
	public int showModal() {
		return this.wizard.showModalDialog();
	}
	
	/** Shows the wizard as a non-modal dialog. */
	public void showNonModal() {
		this.wizard.showNonModalDialog();
	}
	
	
	/**
	 * Checks whether the panel being moved to requires any creation/initialisation
	 * and also starts validation if necessary. Also doesn't allow you to move on
	 * until validation is complete.
	 */
	@Override
      public void aboutToDisplayPanel(WizardEvents.WizardPanelChangeEvent evt, WizardEvents.WizardButtonEvent btn_evt) {
		int panel_index = this.findPanel(evt.getPanelID());
		
		switch (panel_index) {
		    case 2:
			    // Phase 1 starts only when panel 1 was the one just hidden, that is, on the way
			    // forward. Coming back here from panel 3 keeps the existing list and table rows.
			    if (this.previous_panel_index == 1) {
				    // We've come from pane 1 so start validation phase
				    this.wizard.setBackButtonEnabled(false);
				    // Both buttons stay disabled until actionPerformed sees the thread finish.
				    this.wizard.setNextFinishButtonEnabled(false);
				    this.phase_1_complete = false;
				    // Rows from any earlier run are removed before the timer adds this run's
				    // files.
				    this.import_step_3.removeAllGeomagFiles();
				    // Start a new thread to select the files
				    this.import_thread_ph1 = new Phase1ImportThread(
				        this.import_step_2.getInputDir(),
				        this.import_step_2.isIncludeSubDirs(),
				        this.import_step_2.isUseIMAGCDFFormat(),
				        this.import_step_2.isUseIAFFormat(),
				        this.import_step_2.isUseIMFFormat(),
				        this.import_step_2.isUseIAGA2002Format(),
				        this.import_step_2.isUseWDCFormat(),
				        this.import_step_2.isUseKIndexFormat()
				    );
				    this.import_thread_ph1.start();
			    }
			    break;

		    case 4:
				// Conversion starts only when going forward from panel 3; returning here from
				// panel 5 does not rerun it.
				if (this.previous_panel_index == 3) {
					// We've come from pane 3 so start conversion phase
					this.wizard.setBackButtonEnabled(false);
					this.wizard.setNextFinishButtonEnabled(false);
					this.phase_2_complete = false;
					this.import_step_5.clearErrors();
					this.import_step_5.clearFiles();
					this.import_step_5.setProgress(new ProgressInfo());
					// Step 5 is reset and given the output format before the thread starts, so the
					// first timer tick works on a fresh progress display.
					this.import_step_5.setOutputFormat(this.import_step_4.getOutputFormat());
					// source_file_list comes from phase 1 and already carries the step 3 edits
					// made when panel 2 was hidden.
					this.import_thread_ph2 = new Phase2ImportThread(
					  this.import_step_4.getOutputFormat(),
					  this.import_step_4.getCommonConversionOptions(),
					  this.import_step_4.getIAFConversionOptions(),
					  this.import_step_4.getImagCDFConversionOptions(),
					  this.import_step_4.getIaga2002ConversionOptions(),
					  this.source_file_list
					);
					this.import_thread_ph2.start();
				}
				break;

		    case 5:
				// Can't abort once the final thread has finished
				this.wizard.setCancelButtonEnabled(false);
				break;

		    default:
				// Do nothing
				break;
		}
	}
	
	
	/**
	 * Sets the chosen directory for Step 3 and the output directory for
	 * Steps 5 and 6.
	 */
	@Override
	public void displayingPanel(WizardEvents.WizardPanelChangeEvent evt, WizardEvents.WizardButtonEvent btn_evt) {
		int panel_index = this.findPanel(evt.getPanelID());
		
		switch (panel_index) {
		    case 2:
				// Refreshed every time panel 2 is shown, including on the way back from panel 3.
				this.import_step_3.setChosenDirectory(this.import_step_2.getInputDir());
				break;

		    case 4:
				if (this.previous_panel_index == 3) {
					// We've come from pane 3 so set up for conversion phase
					this.import_step_5.disableEditButtons();
					
					// Set columns which depend on settings from step 4
					this.import_step_5.setOutputDirectory(this.import_step_4.getCommonConversionOptions().getOutputDir());
				}
				break;
				
		    case 5:
				// Output directory is required by step 6
				this.import_step_6.setOutputDirectory(this.import_step_4.getCommonConversionOptions().getOutputDir());
				break;
		    
		    default:
				// Do nothing
				break;
		}
	}
	
	
	/**
	 * Checks whether the user is leaving the panel that they are currently
	 * on and (if so) stops them unless the expected information has
	 * been entered.
	 * 
	 * @param evt The event representing the change between panels. Contains
	 * an identifier for the panel that is being hidden.
	 * @param btn_evt Contains the button click that caused the move.
	 * @return false if you do not want to move on and true if the user can move
	 * on. Note that moving on may not be automatic - they may just not be
	 * prevented from being able to do so.
	 */
	@Override
	public boolean aboutToHidePanel(WizardEvents.WizardPanelChangeEvent evt, WizardEvents.WizardButtonEvent btn_evt) {
		int panel_being_hidden_index = this.findPanel(evt.getPanelID());
		
		switch (panel_being_hidden_index) {
		    case 2:
				// Step 3
				// Won't have picked up changes unless you save here
				this.import_step_3.updateGeomagFilesFromUI();
				break;
				
		    case 3:
				// File output step.
				if (btn_evt.getButtonCode() == WizardEvents.WizardButtonEvent.NEXT_FINISH_BUTTON) {
					if (this.import_step_2.getInputDir().equals(this.import_step_4.getCommonConversionOptions().getOutputDir())) {
						// Output directory is the same as the input directory
						if (JOptionPane.showConfirmDialog(this.import_step_4,
						                                  "Output folder is the same as input folder. Do you want to continue?",
						                                  "Warning",
						                                  JOptionPane.YES_NO_OPTION,
						                                  JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
							// No overwrite so go back to onto the options pane
							return false;
						}
					} else if (this.import_step_4.getCommonConversionOptions().getOutputDir().list().length > 0) {
						// Only an explicit No returns false. Closing either dialog gives a
						// different value, and the move goes ahead.
						if (JOptionPane.showConfirmDialog(this.import_step_4,
						                                  "Output folder is not empty. Do you want to continue?",
						                                  "Warning",
						                                  JOptionPane.YES_NO_OPTION,
						                                  JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
							// No overwrite so go back to onto the options pane
							return false;
						}
					}
					
					// Check whether we are converting to IAF and all or some of the files
					// are 1-second, in which case let the user know that we can't yet
					// convert these to IAF...
					
					if (this.import_step_4.getOutputFormat() == GeomagFile.FileFormat.IAF) {
						// source_file_list was filled when phase 1 finished, and Next on panel 2
						// is enabled only after a successful phase 1.
						switch (Phase1ImportThread.checkForSecondDataFiles(this.source_file_list)) {
							case ALL:
								// Only 1-second data - flag an error rather than an optional conversion
								JOptionPane.showMessageDialog(this.import_step_4,
								                              "This program cannot currently convert 1-second data to IAF.",
								                              "Error",
								                              JOptionPane.ERROR_MESSAGE);
								return false;

							case SOME:
								// Some files could still be converted - so warn them
								if (JOptionPane.showConfirmDialog(
								  this.import_step_4,
								  "Your input files include 1-second data which this program can't currently convert to" +
								  " IAF. Do you want to continue?",
								  "Warning",
								  JOptionPane.YES_NO_OPTION,
								  JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
									// Go back to the options pane
									return false;
								}
								break;

							default:
								break;
						}
					}
				}
				break;
				
		    case 4:
				// Step 5 - do not allow the user to move on if they still have any
				// editors open.
				if (this.import_step_5.isEditorsDisplayed()) {
					JOptionPane.showMessageDialog(this.import_step_5,
					                              "There are open editors - please close them before proceeding.",
					                              "Error",
					                              JOptionPane.ERROR_MESSAGE);
					return false;
				}
				break;
                    
		    case 5:
				// Step 6 - re-enable the cancel button
				this.wizard.setCancelButtonEnabled(true);
				break;

		    default:
				// Do nothing
				break;
		}
		
		// Remember which panel was hidden last
		this.previous_panel_index = panel_being_hidden_index;
		// Every early return false skips the update above, so a refused move leaves
		// previous_panel_index on the panel hidden before it.
		return true;
	}
	
	
	/**
	 * Monitor when the Cancel button has been clicked so that we can kill off
	 * any threads.
	 */
	@Override
	public void buttonClicked(WizardEvents.WizardButtonEvent evt) {
		switch (evt.getButtonCode()) {
		    case WizardEvents.WizardButtonEvent.CANCEL_BUTTON:
				this.abort_threads();
				break;
		    default:
				// don't need to do anything
				break;
		}
	}
	
	
	/** Called from the timer to update information on threads. */
	@Override
	public void actionPerformed(ActionEvent e) {
		// An aborted thread is only waited on until it dies and is then dropped; its messages,
		// file list and results are ignored.
		if (this.import_thread_ph1 != null) {
			// Thread is present, so check what state it is in
			if (this.import_thread_ph1.isAborted()) {
				// No point in selecting files once aborted
				if (!this.import_thread_ph1.isThreadAlive()) {
					// Finished after being aborted - dispose of the thread
					this.import_thread_ph1 = null;
				}
			} else {
				// Thread is selecting files
				// Read any new messages coming in
				String message;
				// Drains every queued message in one tick. Each one replaces the status text, so
				// only the last stays visible.
				while ((message = this.import_thread_ph1.getMessageFromThread()) != null) {
					this.import_step_3.setStatusMessage(message);
				}
				
				// Now check if we've just finished the selection of files phase
				if (!this.phase_1_complete && !this.import_thread_ph1.isThreadAlive()) {
					// Thread just finished so let's move on
					this.wizard.setBackButtonEnabled(true);
					// Back is re-enabled whatever the result, but Next only on success, so a
					// failed selection can only go back.
					if (this.import_thread_ph1.isPhase1Successful()) {
						this.wizard.setNextFinishButtonEnabled(true);
					}
					
					// Now get the files and put them into the next page - should have them all
					this.source_file_list = this.import_thread_ph1.getGeomagFileList();
					// The same objects go into the step 3 table, which is what lets
					// updateGeomagFilesFromUI edit this list.
					for (int count = 0; count < this.source_file_list.size(); count++) {
						this.import_step_3.addGeomagFile(this.source_file_list.get(count));
					}
					
					this.phase_1_complete = true;
					// Dropping the reference stops this block running again on later ticks.
					this.import_thread_ph1 = null;
				}
			}
		}
		
		if (this.import_thread_ph2 != null) {
			// Thread is present, so check what state it is in
			if (this.import_thread_ph2.isAborted()) {
				// No point in doing conversion once aborted
				if (!this.import_thread_ph2.isThreadAlive()) {
					// Finished after being aborted - dispose of the thread
					this.import_thread_ph2 = null;
				}
			} else {
				// Thread is converting data
				// Update the progress information
				this.import_step_5.setProgress(this.import_thread_ph2.getProgressInfo());
				
				// Now check if we've just finished the conversion phase
				if (!this.phase_2_complete && !this.import_thread_ph2.isThreadAlive()) {
					// Thread just finished so let's move on
					this.wizard.setBackButtonEnabled(true);
					if (this.import_thread_ph2.isPhase2Successful()) {
						this.wizard.setNextFinishButtonEnabled(true);
					}
					
					// Now find the results for the final page
					// Force the errors display in step 5 to show no errors if there really
					// were none
					if (this.import_thread_ph2.getNConversionSummaryLines() <= 0) {
						this.import_step_5.addToErrors("Conversion completed with no errors");
					} else {
						// Copy the errors from the thread to the GUI so can avoid threading problems
						for (int count = 0; count < this.import_thread_ph2.getNConversionSummaryLines(); count++) {
							this.import_step_5.addToErrors(this.import_thread_ph2.getConversionSummaryLine(count));
						}
					}
					
					
					// Similarly for the summary panel
					this.import_step_6.removeAllResults();
					if (this.import_thread_ph2.getNConvertedFiles() <= 0) {
						this.import_step_5.setShowNoFiles();
					} else {
						// Copy the results from the thread to the GUI so can avoid threading problems
						for (int count = 0; count < this.import_thread_ph2.getNConvertedFiles(); count++) {
							this.import_step_5.addToFiles(this.import_thread_ph2.getConvertedFile(count));
							this.import_step_6.addResult(this.import_thread_ph2.getConvertedFile(count));
						}
					}
					this.import_step_5.enableEditButtons();
					
					
					this.phase_2_complete = true;
					this.import_thread_ph2 = null;
				}
			}
		}

		// If we've started to abort and all the threads have disappeared then quit
		if (this.abort_in_progress && (this.import_thread_ph1 == null) && (this.import_thread_ph2 == null)) {
			// Both references become null only once each aborted thread has died or was never
			// present, so the process waits for the workers before quitting. With no threads
			// running it exits on the next tick, with status 1.
			System.exit(1);
		}
	}
	
	/** Finds a descriptor from its name. */
	private int findPanel(Object id) {
		// Returns -1 for a null id or one not registered, which falls into every switch default. A
		// non-null id must be a String, or the cast throws.
		if (id == null) return -1;
		String panel_id = (String) id;
		
		for (int count = 0; count < this.descs.length; count++) {
			if (panel_id.equals(this.descs[count].getPanelDescriptorIdentifier())) {
				return count;
			}
		}
		
		// Couldn't find it so return a duff index instead...
		return -1;
	}
	
	/** Returns the wizard's dialog. */
	public JDialog getWizardDialog() {
		return this.wizard.getDialog();
	}
	
	/* WindowListener methods. */
	@Override
	public void windowOpened(WindowEvent e) {
		// Do nothing
	}
	
	@Override
	public void windowClosing(WindowEvent e) {
		this.abort_threads();
	}
	
	@Override
	public void windowClosed(WindowEvent e) {
		this.abort_threads();
	}
	
	@Override
	public void windowIconified(WindowEvent e) {
		// Do nothing
	}
	
	@Override
	public void windowDeiconified(WindowEvent e) {
		// Do nothing
	}
	
	@Override
	public void windowActivated(WindowEvent e) {
		// Do nothing
	}
	
	@Override
	public void windowDeactivated(WindowEvent e) {
		// Do nothing
	}
	/* End of WindowListener methods. */
	
	/**
	 * Instructs any running threads to abort. This should check whether the
	 * abort request is already in progress and just leave without doing anything
	 * if so.
	 */
	private void abort_threads() {
		// windowClosing, windowClosed and buttonClicked can all reach this. The flag limits it to
		// a single abort request per thread and a single message window. References are not
		// cleared here; actionPerformed drops them once the threads have stopped.
		if (!this.abort_in_progress) {
			this.abort_in_progress = true;
			if (this.import_thread_ph1 != null) {
				this.import_thread_ph1.abort();
			}
			if (this.import_thread_ph2 != null) {
				this.import_thread_ph2.abort();
			}
			
			// Inform the user
			AbortMsgFrame abort_msg = new AbortMsgFrame();
			abort_msg.setVisible(true);
		}
	}

	/** Check for open editors and don't allow the wizard to close if there are any. */
	@Override
	public boolean closeRequested() {
		// Returning false keeps the wizard open while step 5 still has editors showing.
		if (this.import_step_5.isEditorsDisplayed()) {
			JOptionPane.showMessageDialog(
			    this.import_step_5,
			    "There are open editors - please close them before proceeding.",
			    "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
}
