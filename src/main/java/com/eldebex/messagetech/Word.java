/*
 * Holds one stored message as the list shows it: sender name, text, time, the row id as a string,
 * and isSame, which is true when the row above has the same sender.
 */
package com.eldebex.messagetech;

public class Word {
	String name="";
    String text="";
    String time="";
    boolean isSame=false;
    String ids="";
    
     public Word(String name,String text,String time,boolean isSame,String ids){
        this.name=name;
        this.text=text;
        this.time=time;
        this.isSame=isSame;
        this.ids=ids;
    }
    
     public String getids()
    {
    return ids;
    }
    
     public String getname()
    {
    return name;
    }
    
         public boolean getSame() 
    {
    return isSame;
    }
    
    
        public String gettext()
    {
    return text;
    }
    
        public String gettime()
    {
    return time;
    }
}
