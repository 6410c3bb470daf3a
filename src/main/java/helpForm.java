/*
 * Help screen Form holding one text item that setString replaces, plus public Next and Exit
 * commands.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

class helpForm extends Form {

   public Command NextCom;
   public Command ExitCom;
   
   // Index of the one StringItem in this Form.
   private int textItemNo; 

   helpForm(String title, String text) {
      super(title);
      // Keeps the index returned by append so setString can replace this item.
      textItemNo = append(new StringItem("", text)); 
      
      NextCom =  new Command("Next", Command.OK, 1);
      ExitCom =  new Command("Exit", Command.ITEM, 2);
      
      this.addCommand(ExitCom);
      this.addCommand(NextCom);
   }
   
   /**
    * Replaces the item at that index instead of appending, so the form keeps a single item.
    */
   public void setString(String text) {
      set(textItemNo, new StringItem("", text));
   }
}
