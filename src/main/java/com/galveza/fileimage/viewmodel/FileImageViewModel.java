/*
 * Holds a selected index plus observable lists of media items and media groups for whoever obtains
 * this ViewModel.
 */
package com.galveza.fileimage.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.galveza.export.fileimage.bean.MediaGroup;
import com.galveza.export.fileimage.bean.MediaItem;

import java.util.List;

public class FileImageViewModel extends ViewModel {

    public int selectedIndex;
    public MutableLiveData<List<MediaItem>> mediaItems = new MutableLiveData<>();
    public MutableLiveData<List<MediaGroup>> mediaGroups = new MutableLiveData<>();
}
