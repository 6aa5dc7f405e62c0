/*
 * Periodic cleanup task that deletes temporary content files and expired CRL files. Code anywhere
 * can register a file with putToTrash, and each run deletes registered files older than the
 * content lifetime. It then deletes CRL files older than the CRL lifetime, after removing their
 * entries from C_CRLStore. The constructor also starts a one-off thread that deletes "eContent"
 * files in the user's home directory that are older than the content lifetime.
 */
package tr.com.cs.signer.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import tr.com.cs.signer.cert.C_CertificateList;
import tr.com.cs.signer.cert.C_Properties;
import tr.com.cs.signer.crl.C_CRLStore;
import tr.com.cs.signer.der.C_DERObject;

public class C_GarbageCollector extends TimerTask
{
    /**
     * Static, so it is shared by every instance. Keys are registration times in milliseconds, so
     * two files registered in the same millisecond share one key and the later path replaces the
     * earlier one.
     */
    private final static Map<Long, String> trashMap = new ConcurrentHashMap<Long, String>();
    /**
     * These defaults of 15 minutes and 2 days are always overwritten by the only constructor.
     */
    private int contentFileLifeTime = 1000 * 60 * 15;/*dkk 15 varsayilan*/
    private long crlFileLifeTime = 1000 * 60 * 60 * 24 * 2;/*gun sayisi 2 varsayilan*/
    
    public static void putToTrash(String filePath)
    {
        synchronized (trashMap)
        {
            trashMap.put(System.currentTimeMillis(), filePath);
        }
    }
    
    public static void removeFromTrash(Long key)
    {
        synchronized (trashMap)
        {
            trashMap.remove(key);
        }
    }
    
    /**
     * fileLifeTimeMin is in minutes and crlFileLifeTime in days, e.g. (15, 2) gives 900000 ms and
     * 172800000 ms. The 24L makes the day product long; the minute product stays int and overflows
     * above 35791 minutes.
     */
    public C_GarbageCollector(int fileLifeTimeMin, int crlFileLifeTime)
    {
        contentFileLifeTime = fileLifeTimeMin * 60 * 1000;
        this.crlFileLifeTime = crlFileLifeTime * 24L * 60 * 60 * 1000;/*gun dan MilliSecondsa cevrildi*/
        
        // The home-directory sweep runs on its own thread, so the constructor returns at once. It
        // works from the directory listing and does not touch trashMap.
        new Thread()
        {
            @Override
            public void run()
            {
                long time = System.currentTimeMillis();
                File dir = new File(System.getProperty("user.home","."));
                File[] files = dir.listFiles();
                for (File file : files)
                {
                    if (file.isFile() && file.exists())
                    {
                        if(file.getName().startsWith("eContent"))
                        {
                            if ((time - file.lastModified()) > contentFileLifeTime)
                            {                    
                                try
                                {
                                    // Delete failures and errors are ignored, so an undeletable
                                    // file is simply retried by nothing.
                                    file.delete();
                                }
                                catch (Throwable e){}
                            }
                        }
                    }
                }
            }
        }.start();
    }
    
    @Override
    public void run()
    {
        C_Logger.info("GarbageCollector başladı. Dosya Sayısı : " + trashMap.size());
        
        // Holding the lock makes putToTrash and removeFromTrash wait until this sweep finishes.
        synchronized (trashMap)
        {
            try
            {
                C_Logger.info("GarbageCollector > Content Dosya Sayısı : " + trashMap.size());
                
                if (trashMap != null)
                {
                    List<Long> deletedFiles = new ArrayList<Long>();
                    
                    long time = System.currentTimeMillis();
                    
                    for (Long key : trashMap.keySet())
                    {
                        // Age is measured from registration, e.g. a file registered at T and
                        // checked at T+16 min with a 15 min lifetime is deleted.
                        if ((time - key) > contentFileLifeTime)
                        {
                            File tempFile = new File(trashMap.get(key));

                            // A key is dropped only when this run actually deleted its file;
                            // entries whose file is missing or cannot be deleted remain in the
                            // map.
                            if (tempFile.exists() && tempFile.delete())
                            {
                                deletedFiles.add(key);
                            }
                        }
                    }
                    
                    // Removal happens after iteration, from the collected keys.
                    for (Long fileTime : deletedFiles)
                    {
                        trashMap.remove(fileTime);
                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }    
            finally
            {
                C_Logger.info("GarbageCollector > Kalan Content Dosya Sayısı : " + trashMap.size());
            }
        }
        
        C_Logger.info("GarbageCollector > SİL listeleri temizleniyor.");
        
        // The CRL directory comes from the crls.location property, defaulting to a "crls" folder
        // under the user's home.
        String certListLocation = C_Properties.getProperty("crls.location", System.getProperty("user.home") + File.separatorChar + "crls/");
        File dir = new File(certListLocation);
        
        File[] crlFiles = dir.listFiles();
        
        if (crlFiles != null)
        {
            C_Logger.info("GarbageCollector > Bulunan SİL Dosyası Sayısı : " + crlFiles.length);
            
            /*Dosyalar son degistirilme zamanina gore siraya konuluyor*/
            Arrays.sort(crlFiles, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) 
                {
                    // The difference is taken as a long and only its sign is returned, so large
                    // timestamp gaps cannot overflow an int result.
                    long result = f1.lastModified() - f2.lastModified();
                    if (result < 0)
                    {
                        return -1;
                    }
                    else if (result > 0)
                    {
                        return 1;
                    }

                    return 0;
                }

            });
            
            long currentTime = System.currentTimeMillis();
            
            for (File file : crlFiles)
            {
                if (file.isFile() && file.exists())
                {
                    if ((currentTime - file.lastModified()) < crlFileLifeTime)
                    {
                        /*Dosyalar son degistirilme zamanina gore siraya konulmus
                        ilgili dosya siradaki kapsama alanina girmiyorsa bir sonrakinde de girmez.*/
                        break;
                    }
                    else
                    {
                        InputStream is = null;                        
                        try
                        {
                            C_Logger.debug("Dosya : " + file.getAbsolutePath());
                            is = new FileInputStream(file);
                            // The file is parsed as a CRL and its entries are removed from the
                            // store before it is deleted. If any step throws, the file stays on
                            // disk and is tried again on the next run.
                            C_DERObject derObject = new C_DERObject(is);
                            C_CertificateList newCertList = new C_CertificateList(derObject);
                            C_CRLStore.getInstance().removeFromCRLList(newCertList);
                            C_Logger.debug("--");
                            // The stream is closed before the delete, so the file is not deleted
                            // while still open.
                            C_Util.close(is);
                            file.delete();
                        }
                        catch(Exception e)
                        {
                            if (is != null)
                            {
                                C_Util.close(is);
                            }
                            C_Logger.debug("SİL Dosyası Okunurken HATA Oluştu!...HATA : " + e.getMessage());
                            C_Logger.debug("Bu Dosya Dikkate Alınmayacak!...'" + file.getName() + "'");
                        }
                    }
                }
            }
        }
        
        // Counts what is left after the sweep; an unreadable or missing directory reports 0.
        File[] remainingFiles = dir.listFiles();
        C_Logger.info("GarbageCollector > SİL listeleri temizlendi. Kalan SİL Dosyası Sayısı : " + (remainingFiles == null ? 0 : remainingFiles.length));
        C_Logger.info("GarbageCollector bitti.");
    }
}
