package PeldaRa;

import Ontology.AnnotationObj;
import Ontology.Ontology;

import edu.stanford.smi.protegex.owl.model.OWLModel;

import ellezo.MainFrame;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TermQuery;

public class AutomaticAnnotator {
	/**
	 * Caps how many annotated similar documents are kept; a value of 1 or less still keeps the
	 * first one found.
	 */
	public static int K;

	// annotates every file in the directory and writes the results to
	// experimentResults.txt
	static void experimentAutoAnnotator(File directory) {
		// The writer and each reader are closed also when reading a file fails.
		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("experimentResults.txt")))) {
			LinkedHashMap<String, Float> results;
			for (File f : directory.listFiles()) {
				StringBuilder text = new StringBuilder();
				try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)))) {
					String line;
					while ((line = br.readLine()) != null) {
						// Lines are joined with a space so words at line breaks stay separate tokens.
						text.append(line);
						text.append(" ");
					}
					br.close();
				}

				// results contains the classes and the assigned score
				results = annotate(text.toString(), f.getAbsolutePath());
				System.out.println("Found " + results.size() + " results for " + f.getName());

				bw.append(f.getName());
				for (Map.Entry<String, Float> e : results.entrySet()) {
					System.out.println(e.getKey());
					// remove the "_something"
					String n = e.getKey();
					// Each class key must contain '_'; output lines are the file name followed by
					// tab-separated "class,score" pairs.
					n = n.substring(0, n.indexOf('_'));
					bw.append("\t" + n + "," + e.getValue());
				}
				bw.newLine();
			}
			bw.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Retrieves similar documents that have been annotated in the Ontology.
	 * 
	 * @param text
	 *            A string of text.
	 * @param searchFile
	 *            File path.
	 * @return Array with those similar documents/files.
	 */
	static PathAndScore[] getSimilarDoc(String text, String searchFile) {
		PathAndScore[] similarDocs = findSimilarDocs(text);

		// take only the docs that have been annotated
		ArrayList<PathAndScore> newSimilarDocs = new ArrayList<PathAndScore>();
		OWLModel owlModel = MainFrame.owlModel;
		int m = 0;
		// The input is sorted by descending score, so this keeps the best K documents that have
		// instances.
		for (int i = 0; i < similarDocs.length; i++) {
			ArrayList<AnnotationObj> ind = Ontology.getInsancesForDoc(owlModel, similarDocs[i].path);
			if (ind != null && !ind.isEmpty()) {
				newSimilarDocs.add(similarDocs[i]);
				m++;
				if (m >= K)
					break;
			}
		}
		// compute score sum
		float scoreSum = 0;
		for (int i = 0; i < newSimilarDocs.size(); i++) {
			scoreSum += newSimilarDocs.get(i).score;
		}

		PathAndScore[] normSimilarDocs = new PathAndScore[newSimilarDocs.size()];
		// normalize the scores
		for (int i = 0; i < newSimilarDocs.size(); i++) {
			normSimilarDocs[i] = newSimilarDocs.get(i);
			// Scores are rescaled to sum to 1, e.g. 0.6 and 0.2 become 0.75 and 0.25; with no
			// documents the loop never runs and the result is empty. The PathAndScore objects are
			// changed in place.
			normSimilarDocs[i].score = normSimilarDocs[i].score * (1 / scoreSum);
		}
		return normSimilarDocs;
	}

	/**
	 * Gets the similar documents and calculates the similarities between the
	 * text provided and the instances.
	 * 
	 * @param normSimilarDocs
	 *            Similar documents.
	 * @return Classes and their similarities.
	 */
	static LinkedHashMap<String, Float> classSimilarities(PathAndScore[] normSimilarDocs) {
		LinkedHashMap<String, Float> classesAndSimilaritis = new LinkedHashMap<String, Float>();
		OWLModel owlModel = MainFrame.owlModel;
		for (int i = 0; i < normSimilarDocs.length; i++) {// for each similar doc
			// get the instances-classes
			ArrayList<AnnotationObj> ind = Ontology.getInsancesForDoc(owlModel, normSimilarDocs[i].path);
			LinkedHashMap<String, Float> classesAndPercents = new LinkedHashMap<String, Float>();
			for (int j = 0; j < ind.size(); j++) {// for each instance-class
				ArrayList<String> classes = ind.get(j).classes;
				// get the percent for each instance class
				for (int cl = 0; cl < classes.size(); cl++) {
					if (classesAndPercents.containsKey(classes.get(cl))) {
						float oldPerc = classesAndPercents.get(classes.get(cl));
						float newPerc = oldPerc + ind.get(j).percent;
						classesAndPercents.put(classes.get(cl), newPerc);
					} else {
						float perc = ind.get(j).percent;
						classesAndPercents.put(classes.get(cl), perc);
					}
				}
			}
			// multiply all the percents with the corresponding score
			for (Map.Entry<String, Float> entry : classesAndPercents.entrySet()) {
				// Example: doc A (0.75) has class X at 40, doc B (0.25) has X at 20 and Y at 80,
				// giving X = 30 + 5 = 35 and Y = 20.
				float classSimil = entry.getValue() * normSimilarDocs[i].score;
				if (classesAndSimilaritis.containsKey(entry.getKey())) {// update
					float oldSim = classesAndSimilaritis.get(entry.getKey());
					float newSim = oldSim + classSimil;
					classesAndSimilaritis.put(entry.getKey(), newSim);
				} else {// new class
					classesAndSimilaritis.put(entry.getKey(), classSimil);
				}
			}
		}

		// Now have to normalize again the scores
		float sumSimil = 0;
		for (Map.Entry<String, Float> entry : classesAndSimilaritis.entrySet()) {
			sumSimil += entry.getValue();
		}

		for (Map.Entry<String, Float> entry : classesAndSimilaritis.entrySet()) {
			// Rescale so the values sum to 100; 35 and 20 become about 63.6 and 36.4. The map
			// keeps first-seen order, not score order.
			entry.setValue(entry.getValue() * (100 / sumSimil));
		}

		return classesAndSimilaritis;
	}

	/**
	 * Annotate text.
	 * 
	 * @param text
	 *            A string of text.
	 * @param searchFile
	 *            File path.
	 * @return Classes and their similarities.
	 */
	static LinkedHashMap<String, Float> annotate(String text, String searchFile) {
		// 1st step: get the most similar docs
		return classSimilarities(getSimilarDoc(text, searchFile));
	}

	/*
	 * Find similar documents for specific text. Return empty if error occurs.
	 */
	public static PathAndScore[] findSimilarDocs(String queryText) {
		try {
			String index = "Index";
			IndexReader reader = IndexReader.open(index);
			Searcher searcher = new IndexSearcher(reader);
			Analyzer analyzer = new StandardAnalyzer();

			HashMap<String, Integer> tf = new HashMap<String, Integer>();
			TokenStream tokens = analyzer.tokenStream("contents", new StringReader(queryText));
			// Counts how often each analyzed term occurs in the query text.
			for (Token t = tokens.next(); t != null; t = tokens.next()) {
				String term = t.termText();
				if (tf.containsKey(term)) {
					tf.put(term, tf.get(term) + 1);
				} else {
					tf.put(term, 1);
				}
			}

			// This limit is global and static; it is raised so that texts with more than 1024
			// distinct terms still build a query.
			BooleanQuery.setMaxClauseCount(Math.max(tf.size(), 1024));
			BooleanQuery query = new BooleanQuery();
			for (Map.Entry<String, Integer> term : tf.entrySet()) {
				TermQuery tq = new TermQuery(new Term("contents", term.getKey()));
				// Terms repeated in the text weigh more in the match.
				tq.setBoost(term.getValue());
				query.add(tq, BooleanClause.Occur.SHOULD);
			}
			Hits hits = searcher.search(query);
			System.out.println(hits.length() + " total matching documents");
			PathAndScore result[] = new PathAndScore[hits.length()];
			for (int i = 0; i < hits.length(); i++) {
				float score = hits.score(i);
				String path = hits.doc(i).get("path");
				result[i] = new PathAndScore(path, score);
			}
			searcher.close();
			reader.close();
			// Sorts by descending score.
			Arrays.sort(result, new Comparator<PathAndScore>() {
				public int compare(PathAndScore o1, PathAndScore o2) {
					float number = o1.score - o2.score;
					if (number < 0)
						return 1;
					else if (number > 0)
						return -1;
					else
						return 0;
				}
			});
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return new PathAndScore[0];
		}
	}

	public static LinkedHashMap<String, Float> SimpleKNN(LinkedHashMap<Integer, ArrayList<ClassAndScore>> classNScores) {
		LinkedHashMap<String, Float> newStats = new LinkedHashMap<String, Float>();
		return newStats;
	}

	public static LinkedHashMap<String, Float> WeightedKNN(LinkedHashMap<Integer, ArrayList<ClassAndScore>> classNScores) {
		LinkedHashMap<String, Float> stats = new LinkedHashMap<String, Float>();

		return stats;
	}

	/**
	 * Pair of path+score.
	 */
	public static class PathAndScore {
		public String path;
		/**
		 * Holds the raw search score until getSimilarDoc replaces it with the normalized share.
		 */
		public float score;

		public PathAndScore(String path, float score) {
			this.path = path;
			this.score = score;
		}

		@Override
		public String toString() {
			return path + " " + score;
		}
	}

	public static class ClassAndScore {
		public String className;
		public float score;

		public ClassAndScore(String className, float score) {
			this.className = className;
			this.score = score;
		}
	}
}
