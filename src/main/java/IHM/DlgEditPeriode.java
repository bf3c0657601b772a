/*
 * Holds a start date and an end date, both set to today with the time fields zeroed, and edits
 * them in an auto-built dialog. execute uses the object both as source and as target, so values
 * are written back on OK and the update is cancelled on Abandon.
 */
package IHM;

import Datas.Data;
import Datas.Datas_2;

import Langues.Trd;

import java.awt.Frame;
import java.util.Date;

public class DlgEditPeriode extends Datas_2
{
    private DlgEditDatas dlg;
    
   public  Data<Date> dateDebut=new Data(this, java.sql.Types.DATE, Trd.getString("DateDebut"));
   public  Data<Date> dateFin=new Data(this, java.sql.Types.DATE, Trd.getString("DateFin"));

    public DlgEditPeriode(Frame parent, String titre)
    {
        dlg=new DlgEditDatasIhmAuto(parent, titre);
        Date dateTrav=new Date();
        dateTrav.setHours(0);
        dateTrav.setMinutes(0);
        dateTrav.setSeconds(0);
        dateFin.set(dateTrav);
        dateDebut.set(dateTrav);
        // Passing this registers both date fields, which makes the dialog show two date choosers.
        dlg.initChamps(this);
    }  
    
	boolean execute()
	{
		return dlg.editDatas(this, this);
	}      
}
