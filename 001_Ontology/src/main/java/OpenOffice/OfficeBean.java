package OpenOffice;

import com.sun.star.comp.beans.OOoBean;
import com.sun.star.frame.XController;

import java.applet.Applet;
import java.awt.BorderLayout;

/**
 * Applet that holds one OOoBean, which fills the whole area through the center of a BorderLayout.
 */
public class OfficeBean extends Applet {

    private OOoBean aBean; // holds the instance of the bean
    private XController xController;

    /**
     * Must be called before getABean is used, since aBean stays null until then.
     */
    public void initialize() {
        aBean = new OOoBean();

        // set the initial layout
        setLayout(new BorderLayout());
        // add the bean to this applet
        add(getABean(), BorderLayout.CENTER);

    }

    /**
     * @return the aBean
     */
    public OOoBean getABean() {
        return aBean;
    }

}
