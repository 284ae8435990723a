/*
 * Replacement for Protégé 3 written for this project: the ontology server. It serves every
 * *.owl file (RDF/XML) of one folder as a project named after the file, to the users listed
 * with their passwords in users.properties of that folder, over Java RMI.
 *
 *   java edu.stanford.smi.protege.server.Server FOLDER [PORT]
 */
package edu.stanford.smi.protege.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Server extends UnicastRemoteObject implements RemoteServer {

    public static final String USERS_FILE = "users.properties";

    private final File folder;
    private final Set<RemoteSession> sessions = Collections.synchronizedSet(new HashSet<RemoteSession>());
    private final Map<String, ServerProject> projects = new HashMap<String, ServerProject>();

    public Server(File folder) throws RemoteException {
        this.folder = folder;
    }

    public static String getBoundName() {
        return "ProtegeServer";
    }

    /** Starts a registry on the port and binds a server for the folder in it. */
    public static Server start(File folder, int port) throws RemoteException {
        if (System.getProperty("java.rmi.server.hostname") == null)
            System.setProperty("java.rmi.server.hostname", "localhost");
        Registry registry = LocateRegistry.createRegistry(port);
        Server server = new Server(folder);
        registry.rebind(getBoundName(), server);
        return server;
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : ".");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : Registry.REGISTRY_PORT;
        Server server = start(folder, port);
        System.out.println("Ontology server on port " + port + " serving " + folder.getAbsolutePath()
                + ": " + server.projectNames());
        Thread.currentThread().join(); // serves until the process is stopped
    }

    /**
     * Users and passwords are read again from users.properties on every call, so edits apply
     * without a restart. Protégé 3's own server instead keeps its users in a metaproject.
     */
    public RemoteSession openSession(String user, String userIpAddress, String password) {
        Properties users = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, USERS_FILE))) {
            users.load(in);
        } catch (IOException e) {
            return null;
        }
        if (user == null || password == null || !password.equals(users.getProperty(user)))
            return null;
        RemoteSession session = new RemoteSession(user, userIpAddress);
        sessions.add(session);
        return session;
    }

    private void check(RemoteSession session) throws RemoteException {
        if (session == null || !sessions.contains(session))
            throw new RemoteException("No open session");
    }

    private Collection<String> projectNames() {
        ArrayList<String> names = new ArrayList<String>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".owl"));
        for (File f : files == null ? new File[0] : files)
            names.add(f.getName().substring(0, f.getName().length() - ".owl".length()));
        Collections.sort(names);
        return names;
    }

    public Collection<String> getAvailableProjectNames(RemoteSession session) throws RemoteException {
        check(session);
        return projectNames();
    }

    public synchronized RemoteServerProject openProject(String projectName, RemoteSession session) throws RemoteException {
        check(session);
        if (!projectNames().contains(projectName))
            return null;
        ServerProject project = projects.get(projectName);
        if (project == null) {
            project = new ServerProject(projectName, new File(folder, projectName + ".owl"));
            projects.put(projectName, project);
        }
        return project;
    }

    public void closeSession(RemoteSession session) {
        sessions.remove(session);
    }

    private class ServerProject extends UnicastRemoteObject implements RemoteServerProject {

        private final String name;
        private final File file;

        ServerProject(String name, File file) throws RemoteException {
            this.name = name;
            this.file = file;
        }

        public String getName() {
            return name;
        }

        public synchronized String getOntology(RemoteSession session) throws RemoteException {
            check(session);
            try {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new RemoteException("Cannot read " + file, e);
            }
        }

        public synchronized void saveOntology(String rdfXml, RemoteSession session) throws RemoteException {
            check(session);
            try {
                File tmp = new File(file.getPath() + ".tmp");
                Files.write(tmp.toPath(), rdfXml.getBytes(StandardCharsets.UTF_8));
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                throw new RemoteException("Cannot save " + file, e);
            }
        }
    }
}
