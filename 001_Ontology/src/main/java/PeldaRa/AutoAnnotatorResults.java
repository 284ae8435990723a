/*
 * Shows the class suggestions for a text to the user and passes the chosen classes to the main
 * window for manual annotation. annotateText drives the flow: AutomaticAnnotator.annotate gives a
 * map of class names to percentages, each becomes a "name  score %" string, and the Lucene index
 * in "Index" is checked for the file path. The strings are then reordered by descending score and
 * shown as checkboxes in the shared MainFrame.suggestAnnotations dialog. The static fields carry
 * state between annotateText and the button and window listeners, so annotateText must run before
 * those listeners fire.
 */
package PeldaRa;

import Index.IndexJDialog;

import ellezo.MainFrame;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;

/**
 * Handle of results displayed in auto annotation.
 */
public class AutoAnnotatorResults {

	/**
	 * Set to "0" when the user ignores the suggestions or closes the dialog.
	 */
	static String selectedSuggestion = null;
	/**
	 * Stored by annotateText so the annotate button can hand the same path to IndexJDialog.
	 */
	static String searchFile = null;
	/**
	 * Set to 1 by checkIfIndexed when the path has no hit in the index; cleared again in
	 * sugestResults unless MainFrame.aFlag is 1.
	 */
	static int flagForIndexing = 0;
	/**
	 * A fresh list is made on each annotateText call; the annotate button clears and refills it
	 * with the ticked class names.
	 */
	public static ArrayList<String> classesNames;

	/*
	 * Display suggestions and the results requested.
	 */
	private static void sugestResults(String[] suggestions, final String[] suggestionNodes, final JDialog jdialog, final MainFrame currentWindow) {
		// The panel, buttons and dialog are shared between runs, so checkboxes and listeners from
		// the previous suggestions must go first.
		MainFrame.suggestCheckBoxPanel.removeAll();
		for (ActionListener l : MainFrame.annotSuggestButton.getActionListeners())
			MainFrame.annotSuggestButton.removeActionListener(l);
		for (ActionListener l : MainFrame.ignoreSuggestButton.getActionListeners())
			MainFrame.ignoreSuggestButton.removeActionListener(l);
		for (WindowListener l : jdialog.getWindowListeners())
			jdialog.removeWindowListener(l);

		// find the widest suggestion so that we can resize the window to fit
		// into it
		int maxLength = 65;
		// Any suggestion longer than 65 characters widens the dialog by 5 px per extra character:
		// a 75-character suggestion gives maxLength 10 and a width of 540 + 50 = 590, while
		// shorter suggestions add nothing.
		for (int i = 0; i < suggestions.length; i++) {
			System.out.println(suggestions[i]);
			if (suggestions[i].length() > maxLength) {
				maxLength = suggestions[i].length();
			}
		}
		maxLength = maxLength - 65;

		// More than ten rows use 25 px each on a 200 px base (12 suggestions give 500 px);
		// otherwise 40 px each on a 100 px base (4 suggestions give 260 px).
		if (suggestions.length > 10) {
			MainFrame.suggestAnnotations.setMinimumSize(new Dimension(540 + (maxLength * 5), 200 + suggestions.length * 25));
			MainFrame.suggestAnnotations.setSize(new Dimension(540 + (maxLength * 5), 200 + suggestions.length * 25));
			MainFrame.suggestAnnotations.setPreferredSize(new Dimension(540 + (maxLength * 5), 200 + suggestions.length * 25));
		} else {
			MainFrame.suggestAnnotations.setMinimumSize(new Dimension(540 + (maxLength * 5), 100 + suggestions.length * 40));
			MainFrame.suggestAnnotations.setSize(new Dimension(540 + (maxLength * 5), 100 + suggestions.length * 40));
			MainFrame.suggestAnnotations.setPreferredSize(new Dimension(540 + (maxLength * 5), 100 + suggestions.length * 40));
		}
		MainFrame.suggestAnnotations.setLocationRelativeTo(jdialog);
		final ArrayList<JCheckBox> checkBoxList = new ArrayList<JCheckBox>();
		// The action command holds the 1-based position of the suggestion.
		for (int i = 1; i <= suggestions.length; i++) {
			JCheckBox newButton = new JCheckBox(suggestions[i - 1]);
			newButton.setActionCommand(String.valueOf(i));
			checkBoxList.add(newButton);
			MainFrame.suggestCheckBoxPanel.add(newButton);
		}

		// the index option is hidden; reset the indexing flag unless in text
		// annotation mode
		MainFrame.indexCheckBox.setVisible(false);
		if (flagForIndexing == 1 && MainFrame.aFlag != 1) {
			flagForIndexing = 0;
		}

		// set annotation button
		MainFrame.annotSuggestButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (checkBoxList.isEmpty())
					return;
				classesNames.clear();
				for (int i = 0; i < checkBoxList.size(); i++) {
					if (checkBoxList.get(i).isSelected()) {
						// The checkbox text is "name  score %", so the part before the first space
						// is the class name.
						String cls = checkBoxList.get(i).getText().substring(0, checkBoxList.get(i).getText().indexOf(" "));
						classesNames.add(cls);
						System.out.println(cls);
					}
				}
				// aFlag 1 sends the classes to text annotation, any other value sends them to
				// document annotation.
				if (!classesNames.isEmpty()) {
					if (MainFrame.aFlag == 1)
						currentWindow.textManualAnnotation(classesNames);
					else
						currentWindow.docManualAnnotation(classesNames);
				}

				// orizetai na symperilifthei to fakelo stin geniki annotation
				if (MainFrame.indexCheckBox.isSelected()) {
					new IndexJDialog(searchFile, true);
					MainFrame.indexCheckBox.setSelected(false);
				}
				// Emptying the list makes later clicks on this listener return at once.
				checkBoxList.clear();
				MainFrame.peldaRaFlag = 0;
				jdialog.dispose();
			}
		});

		// set cancel button
		MainFrame.ignoreSuggestButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jdialog.dispose();
				selectedSuggestion = "0";
				MainFrame.peldaRaFlag = 0;
				checkBoxList.clear();
			}
		});

		// set what happens when the window is closed
		jdialog.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				selectedSuggestion = "0";
				MainFrame.peldaRaFlag = 0;
				checkBoxList.clear();
			}
		});
	}

	/**
	 * Annotate text provided.
	 * 
	 * @param text
	 *            A string of text.
	 * @param searchFilePath
	 *            File path.
	 * @param currentWindow
	 *            Main frame.
	 */
	public static void annotateText(String text, String searchFilePath, MainFrame currentWindow) {
		searchFile = searchFilePath;
		classesNames = new ArrayList<String>();
		// The values are class percentages that classSimilarities scales to sum to 100.
		LinkedHashMap<String, Float> annotatorSuggestions = AutomaticAnnotator.annotate(text, searchFile);
		// classNamesAndScores contains classes and their similarity
		// suggestedClasses contains only the classes
		String[] classNamesAndScores = new String[annotatorSuggestions.size()];
		String[] suggestedClasses = new String[annotatorSuggestions.size()];
		int i = 0;
		for (Map.Entry<String, Float> entry : annotatorSuggestions.entrySet()) {
			if (entry != null) {
				// The two spaces are kept through formatStringArray, which splits only at the last
				// space.
				classNamesAndScores[i] = entry.getKey() + "  " + entry.getValue() + " %";
				suggestedClasses[i] = entry.getKey();
				i++;
			}
		}
		// Runs before getChoice so that flagForIndexing is already set when sugestResults reads
		// it.
		checkIfIndexed(searchFilePath);
		getChoice(formatStringArray(classNamesAndScores), suggestedClasses, currentWindow);
	}

	/**
	 * Display suggestions.
	 * 
	 * @param suggestions
	 *            Suggested classes for user to choose.
	 * @param suggestionNodes
	 *            Corresponding nodes for these classes.
	 * @param currentWindow
	 *            Main frame.
	 */
	private static void getChoice(final String[] suggestions, final String[] suggestionNodes, final MainFrame currentWindow) {
		// no suggestions to show
		if (suggestions.length == 0) {
			// Message type -1 is JOptionPane.PLAIN_MESSAGE, a dialog without an icon.
			JOptionPane.showMessageDialog(null, "              There are no suggestions.", "Auto Annotation Results", -1);
			MainFrame.peldaRaFlag = 0;
		} else {
			sugestResults(suggestions, suggestionNodes, MainFrame.suggestAnnotations, currentWindow);
			MainFrame.suggestAnnotations.setVisible(true);
			MainFrame.indexCheckBox.setSelected(false);
			MainFrame.suggestAnnotations.setLocationRelativeTo(null);
		}
	}

	/**
	 * Manipulate restults to display them in a suitable order.
	 * 
	 * @param initialArray
	 *            Array of suggestions.
	 * @return Array of suggestions, ordered.
	 */
	private static String[] formatStringArray(String[] initialArray) {
		// The alias means the caller's array is overwritten in place with the trimmed names.
		String[] formatArray = initialArray;
		HashMap<Float, LinkedList<String>> tsou = new HashMap<Float, LinkedList<String>>();
		for (int i = 0; i < formatArray.length; i++) {
			// Trace for "Cls  12.5 %": dropping the last two characters gives "Cls  12.5", the
			// text after the last space parses as 12.5, and the name becomes "Cls " with its
			// trailing space.
			formatArray[i] = formatArray[i].substring(0, formatArray[i].length() - 2);
			float value = Float.parseFloat(formatArray[i].substring(formatArray[i].lastIndexOf(" ") + 1, formatArray[i].length()));
			formatArray[i] = formatArray[i].substring(0, formatArray[i].lastIndexOf(" "));

			// Suggestions with equal scores are grouped in one list under that score.
			if (!tsou.containsKey(value)) {
				LinkedList<String> list = new LinkedList<String>();
				list.add(formatArray[i]);
				tsou.put(value, list);
			} else {
				LinkedList<String> l = tsou.get(value);
				l.add(formatArray[i]);
				tsou.put(value, l);
			}
		}

		// sort each list
		for (Map.Entry<Float, LinkedList<String>> entry : tsou.entrySet()) {
			LinkedList<String> l = entry.getValue();
			// Within a score, names come out in alphabetical order.
			Collections.sort(l);
			tsou.put(entry.getKey(), l);
		}
		Float[] sortedValues = new Float[tsou.size()];
		int j = 0;
		for (Map.Entry<Float, LinkedList<String>> entry : tsou.entrySet()) {
			sortedValues[j] = entry.getKey();
			j++;
		}
		// Ascending sort; the following loop walks it backwards so the LinkedHashMap holds scores
		// from highest to lowest in insertion order.
		Arrays.sort(sortedValues);
		LinkedHashMap<Float, LinkedList<String>> finalMap = new LinkedHashMap<Float, LinkedList<String>>();
		for (int i = sortedValues.length - 1; i >= 0; i--) {
			LinkedList<String> list = tsou.get(sortedValues[i]);
			finalMap.put(sortedValues[i], list);

		}
		// Every input string falls in exactly one list, so the result has the same length.
		String[] finalArray = new String[initialArray.length];
		int i = 0;
		for (Map.Entry<Float, LinkedList<String>> entry : finalMap.entrySet()) {
			LinkedList<String> l = entry.getValue();
			for (Iterator<String> it = l.iterator(); it.hasNext();) {
				// The space added here and the trailing space kept in the name give back the
				// two-space "name  score %" form, with the score printed from the Float key.
				finalArray[i] = it.next() + " " + entry.getKey() + " %";
				i++;
			}
		}

		return finalArray;
	}

	/*
	 * Checks if the specified document has been indexed.
	 */
	private static void checkIfIndexed(String searchFile) {
		Searcher searcher;
		try {
			// A relative path, resolved against the working directory.
			String index = "Index";
			IndexReader reader = IndexReader.open(index);
			searcher = new IndexSearcher(reader);

			// Matches the stored "path" field exactly against the file path.
			TermQuery ttt = new TermQuery(new Term("path", searchFile));
			BooleanQuery testquery = new BooleanQuery();
			testquery.add(ttt, BooleanClause.Occur.SHOULD);

			Hits hits = searcher.search(testquery);

			// No hit means the file is not in the index; when it is found, the flag is left
			// unchanged.
			if (hits.length() == 0) {
				flagForIndexing = 1;
			}
			searcher.close();
			reader.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
