package Ontology;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.server.RemoteClientProject;
import edu.stanford.smi.protege.server.RemoteServer;
import edu.stanford.smi.protege.server.RemoteServerProject;
import edu.stanford.smi.protege.server.RemoteSession;
import edu.stanford.smi.protege.server.Server;
import edu.stanford.smi.protege.util.SystemUtilities;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class implements Protege server API supporting server
 * connection ,disconnection, retrieving available projects and accesss projects
 */
public class ProtegeServer {

    private RemoteServer server;
    private RemoteSession session=null;
    /**
     * Maps a project name to the Project opened first under it; later opens of the same name do
     * not replace the entry.
     */
    private Hashtable openedProjects;

    public ProtegeServer() {
        this.server = null;
        openedProjects= new Hashtable();
    }

    /**
     * used to validate a user while connecting to the server using the
     * given user name and password
     * @param user : protege user name to make a connection
     * @param pass : corresponding password for the sent user
     * @param host : Ip host address for the server machine
     * @return the session for this connection
     */
    public  RemoteSession connect(String host, String user , String pass )
    { 
            try {
            this.server = (RemoteServer) Naming.lookup("//" + host + "/" + Server.getBoundName()); 
            if (server != null){this.session =server.openSession(user, SystemUtilities.getMachineIpAddress(), pass);}
           } catch (Exception e) {
               // No session from an earlier connection is handed back after a failed one.
               this.session = null;
               Logger.getLogger(ProtegeServer.class.getName()).log(Level.SEVERE, null, e);
           }
            return session;
    }

    /**
     * retrieves all project names supported by the protege server
     * @return collection of available projects names or 
     * null if not valid connection is made
     */
    public Collection<String> getAvailableProjectNames()
    {
        Collection<String> projNames=null;
        try {
            // Both server and session must be set; otherwise null is returned rather than an empty
            // collection.
            if (this.server != null && this.session != null) {
                projNames = this.server.getAvailableProjectNames(session);
            } 
        } catch (RemoteException ex) {
            Logger.getLogger(ProtegeServer.class.getName()).log(Level.SEVERE, null, ex);
        }        
        return projNames;
    }    

    /**
     * opens a project having the sent projName and retrieves it from
     * the connected server 
     * @param projName the project name to be accessed and retrieved
     * @return Project : Protege project that is bound to protege models
     */
    public Project openProject(String projName)
    {
        Project p=null;
        if (session != null) {   
        RemoteServerProject serverProject = null;
        // A remote failure is logged and p stays null, so callers must check for null.
        try {serverProject = server.openProject(projName, session);} catch (RemoteException ex) {
            Logger.getLogger(ProtegeServer.class.getName()).log(Level.SEVERE, null, ex);
        }           
        if (serverProject != null) {try {p = RemoteClientProject.createProject(server, serverProject, session, true);} catch (RemoteException ex) {
            Logger.getLogger(ProtegeServer.class.getName()).log(Level.SEVERE, null, ex);
        }}
        }
        if (p!=null)
        {
            // Only the first opened Project per name is cached, even though each call creates and
            // returns a new one.
            if (!this.openedProjects.containsKey(projName)){
                 this.openedProjects.put(projName, p);
            }
        }
        return p;
    }

    /**
     * Closes the active open connection to the server
     */
    public void disconect()
    {
        // The session field is not cleared after closing, so getSession still returns the closed
        // session.
        if (this.server != null) {
            try {this.server.closeSession(session);} catch (RemoteException ex) {
                Logger.getLogger(ProtegeServer.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * @return the server
     */
    public RemoteServer getServer() {
        return server;
    }

    /**
     * @return the session
     */
    public RemoteSession getSession() {
        return session;
    }

    /**
     * @return the openedProjects
     */
    public Hashtable getOpenedProjects() {
        return openedProjects;
    }
}
