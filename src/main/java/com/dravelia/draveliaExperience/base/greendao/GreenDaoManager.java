/*
 * Keeps one shared SQLite database, opened with the name from a string resource, and one greenDAO
 * session on it, plus a thread pool that runs save operations off the caller's thread. getInstance
 * builds the object on the first call and returns it unchanged afterwards, so any later Context
 * argument is ignored. Callers read through getDaoSession and hand BaseSaveOperation runnables to
 * addSaveOperation, which passes them to the executor.
 */
package com.dravelia.draveliaExperience.base.greendao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.operation.BaseSaveOperation;

import it.renvimex.dao.DaoMaster;
import it.renvimex.dao.DaoSession;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GreenDaoManager{

	
	
	/*******************************************************************/
	/******************Implementazione SingleTon************************/
	/*******************************************************************/
	
	private static final String TAG = "GREENDAO";
	/**
	 * Marked volatile so that a thread reading it outside the lock sees the write made inside the
	 * synchronized block.
	 */
	private volatile static GreenDaoManager instance = null;
	
	
        private SQLiteDatabase db;
        private DaoMaster daoMaster;
        private DaoSession daoSession;
        
        public DaoSession getDaoSession() {
                return daoSession;
        }
	
	private ThreadPoolExecutor operationExecutor;
	private BlockingQueue<Runnable> operationQueue;	
	
	private GreenDaoManager(Context context){
                // onUpgrade is left empty, so when the schema version grows this helper changes
                // nothing in the existing database.
                DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context,    context.getString(R.string.grd_databaseName), null) {
                	@Override
                	public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
                	}
                        	
                };
                // Opens the database file, creating it if needed; the session below works on this
                // one connection.
                db = helper.getWritableDatabase();
                daoMaster = new DaoMaster(db);
                daoSession = daoMaster.newSession();
	}
	
	@SuppressLint("NewApi") public static GreenDaoManager getInstance(Context context){
		
		//controllo doppiocheck locking
		//viene verificato 2 volte che l'oggetto sia stato istanziato per evitare 
		//che in locking il blocco della classe possa dare 2 istanze in caso di stack.
		if (instance == null) {
			//locka il codice e lo rende sincronizzato
			synchronized (GreenDaoManager.class) {
				if (instance == null)
				{			
					instance = new GreenDaoManager(context);					
					instance.operationQueue = new ArrayBlockingQueue<Runnable>(100, true);
					// Up to 100 tasks wait in a fair FIFO queue. ThreadPoolExecutor adds threads
					// past the single core thread, up to 20, only when that queue is full, and
					// extra threads that stay idle for one minute end.
					instance.operationExecutor = new ThreadPoolExecutor(1, 20, 1, TimeUnit.MINUTES, instance.operationQueue);
				}
			}
		}
		
		return instance; 
	}
	
	
	public void addSaveOperation(BaseSaveOperation saveOperation){
		try {
			// With 20 threads busy and 100 tasks queued, execute throws
			// RejectedExecutionException; the operation is then dropped and only logged.
			operationExecutor.execute(saveOperation);
		} catch (RejectedExecutionException e) {
			Log.e(TAG, e.getMessage());
		}
		
		
	}
}
